/*
 * Models a stock item that is stored in Realm, filled from JSON through the Gson field names, and
 * exposed to Android data binding through a PropertyChangeRegistry. The factories newOnline and
 * newOffline build an item and store it through persist, which joins an open transaction or opens
 * and commits its own. newOnline first returns any stored item with the same code, size and color.
 * populate copies a fetched item's fields into this one inside one transaction and notifies bound
 * views. deleteFromRealmIfNotUsed removes the item and its scanned barcode only when no other
 * operation refers to it, and at most one scan of the current operation does. Fields marked
 * @Ignore live only in memory.
 */
package es.obvetor.stockmanager.domain.item;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.BarcodeValue;
import es.obvetor.stockmanager.domain.TScan;
import es.obvetor.stockmanager.domain.scan.Scan;
import es.obvetor.stockmanager.persistence.RealmExpectedItem;
import es.obvetor.stockmanager.persistence.RealmOperation;
import es.obvetor.stockmanager.util.StringUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Item domain object, persisted in Realm and observable for data binding.
 */
public class Item extends RealmObject implements Observable, Serializable {

    /**
     * Boxed, so it can be null (an offline item has no code); equals treats a null code as never
     * matching.
     */
    @SerializedName("CodArticulo")
    private Integer code;
    @SerializedName("Descripcion")
    private String description;

    //Variations: sizes and colors
    @SerializedName("TieneTC")
    private boolean hasSizesColors;
    /**
     * Together with code and color, this is the key used by checkAlreadyPersisted and equals.
     */
    @SerializedName("Talla")
    private String size;
    @SerializedName("Color")
    private String color;

    @SerializedName("RefProveedor")
    private String reference;
    @SerializedName("CodBarras")
    private String barcode;
    @SerializedName("Temporada")
    private String season;
    @SerializedName("DescDpto")
    private String department;
    @SerializedName("DescSeccion")
    private String section;
    @SerializedName("DescFamilia")
    private String family;
    @SerializedName("DescSubfamilia")
    private String subfamily;
    @SerializedName("DescMarca")
    private String brand;
    @SerializedName("DescLinea")
    private String line;
    @SerializedName("Descatalogado")
    private boolean discontinued;
    @SerializedName("UsarNumSerie")
    private boolean useSerialNumber;
    @SerializedName("TieneStock")
    private boolean hasStock;
    @SerializedName("Caducidad")
    private String expirationDate;
    @SerializedName("descriptionDoc")
    private String descriptionDoc;
    @SerializedName("Foto")
    private String image;

    /**
     * Constructors start it false; only populate sets it to true.
     */
    private boolean populated;

    @SerializedName("Unid1C")
    private double purchaseQuantity1;
    @SerializedName("Unid2C")
    private double purchaseQuantity2;
    @SerializedName("Unid3C")
    private double purchaseQuantity3;
    @SerializedName("Unid4C")
    private double purchaseQuantity4;
    @SerializedName("Unid1V")
    private double saleQuantity1;
    @SerializedName("Unid2V")
    private double saleQuantity2;
    @SerializedName("Unid3V")
    private double saleQuantity3;
    @SerializedName("Unid4V")
    private double saleQuantity4;
    @SerializedName("UdsTraspaso")
    private double transferQuantity;
    @SerializedName("UdsDefecto")
    private double defaultQuantity;


    /**
     * Not stored in Realm, so it holds a value only on instances Gson filled from JSON.
     */
    @SerializedName("CodProveedores")
    @Ignore
    private List<Integer> mSupplierCodes;

    /**
     * A Realm link: deleteFromRealmIfNotUsed deletes this barcode together with the item.
     */
    private BarcodeValue scannedBarcode;

    /**
     * Unlike the three fields below, no constructor creates this one, so it stays null until
     * setSizesColors is called.
     */
    @Ignore
    private ItemSizesColors mSizesColors;

    @Ignore
    private ItemStocks mItemStocks;

    @Ignore
    private ItemPrices mItemPrices;

    @Ignore
    private ItemIdentifiers mItemIdentifiers;

    /**
     * Realm requires a public no-argument constructor. It also creates the in-memory helpers and
     * the callback registry that the binding methods rely on.
     */
    public Item() {
        this.populated = false;
        mItemStocks = new ItemStocks();
        mItemPrices = new ItemPrices();
        mItemIdentifiers = new ItemIdentifiers();
        callbacks = new PropertyChangeRegistry();
    }

    /**
     * Used when creating a new Item from an online search
     */
    private Item(int code, String size, String color, @Nullable BarcodeValue scannedBarcode) {
        this.populated = false;
        mItemStocks = new ItemStocks();
        mItemPrices = new ItemPrices();
        mItemIdentifiers = new ItemIdentifiers();
        callbacks = new PropertyChangeRegistry();
        this.code = code;
        this.size = size;
        this.color = color;
        // The barcode is optional here; without it the link stays null until populate creates one.
        if (scannedBarcode != null) {
            setScannedBarcode(scannedBarcode);
        }
    }
    /**
     * Used when creating a new Item from an offline search
     */
    private Item(BarcodeValue scannedBarcode, String size, String color) {
        this.populated = false;
        mItemStocks = new ItemStocks();
        mItemPrices = new ItemPrices();
        mItemIdentifiers = new ItemIdentifiers();
        callbacks = new PropertyChangeRegistry();
        // No code is set here, so equals returns false for this item until code is filled, for
        // example by loadFromScan.
        setScannedBarcode(scannedBarcode);
        this.size = size;
        this.color = color;

    }

    /**
     * Returns the first managed item that matches all three key fields, or null when none is
     * stored.
     */
    private static Item checkAlreadyPersisted(int code, String size, String color) {
        return App.getRealm().where(Item.class)
                .equalTo("code", code)
                .equalTo("size", size)
                .equalTo("color", color)
                .findFirst();
    }

    /**
     * Returns the already persisted item with the same code, size and color, or persists a new one
     */
    public static Item newOnline(int code, String size, String color, @Nullable BarcodeValue scannedBarcode) {
        Item item = checkAlreadyPersisted(code, size, color);
        if (item != null) {
            return item;
        }
        // Only reached when nothing matched, so online items with the same code, size and color
        // are never stored twice.
        return persist(new Item(code, size, color, scannedBarcode));
    }


    /**
     * Skips the lookup, so each call stores a new item even for a barcode that was seen before.
     */
    public static Item newOffline(BarcodeValue scannedBarcode, String size, String color) {
        return persist(new Item(scannedBarcode, size, color));
    }

    /**
     * Joins a transaction the caller already has open instead of starting a nested one. It returns
     * the managed copy from copyToRealm, not the argument, so later changes must go through the
     * returned object.
     */
    private static Item persist(Item item) {
        Realm realm = App.getRealm();
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction) {
            realm.beginTransaction();
        }
        Item it = App.getRealm().copyToRealm(item);
        if (!inTransaction) {
            realm.commitTransaction();
        }
        return it;
    }

    /**
     * Returns true as soon as any scan or expected item of another operation refers to this item.
     * Within the current operation, it returns true only from the second referring scan. For
     * example, two scans of this item in operation 5 give true, and one scan gives false. With
     * isForArtic, the current operation is not counted at all.
     */
    private boolean isItemInUse(long currentOperation, boolean isForArtic) {
        //Search into other operations. If it exists, don't delete it from RealmDB
        RealmResults<RealmOperation> realmOperations = App.getRealm().where(RealmOperation.class).notEqualTo("code", currentOperation).findAll();
        for (RealmOperation realmOperation : realmOperations) {
            for (Scan scan : realmOperation.getScans()) {
                if (scan.getItem().equals(this)) {
                    return true;
                }
            }

            for (RealmExpectedItem realmExpectedItem : realmOperation.getRealmExpectedItems()) {
                // Expected items may have no item, so null ones are skipped before comparing.
                if (realmExpectedItem.getItem() != null) {
                    if (realmExpectedItem.getItem().equals(this)) {
                        return true;
                    }
                }
            }
        }

        int count = 0;

        if (!isForArtic) {
            //In the current operation the item is in use if more than one scan refers to it
            RealmResults<RealmOperation> realmOperationsWithTheSameCode = App.getRealm().where(RealmOperation.class)
                    .equalTo("code", currentOperation)
                    .findAll();
            for (RealmOperation realmOperation : realmOperationsWithTheSameCode) {
                for (Scan scan : realmOperation.getScans()) {
                    // Called on this rather than on the scan's item, so a scan with a null item is
                    // simply not counted.
                    if (this.equals(scan.getItem())) {
                        count++;
                        if (count > 1) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Use this method just in transactions from the model
     */
    public void deleteFromRealmIfNotUsed(long currentOperation, boolean isForArtic) {
        // Realm's deleteFromRealm needs an open write transaction. The barcode is deleted first
        // because a deleted item's fields can no longer be read.
        if (!isItemInUse(currentOperation, isForArtic)) {
            if (getScannedBarcode() != null) {
                getScannedBarcode().deleteFromRealm();
            }
            deleteFromRealm();
        }
    }

    public boolean isPopulated() {
        return this.populated;
    }

    public BarcodeValue getScannedBarcode() {
        return this.scannedBarcode;
    }

    /**
     * Inside this method, scannedBarcode is the parameter, not the field. It joins an open
     * transaction if there is one, and links the barcode after copying it into Realm when needed.
     */
    public void setScannedBarcodeInRealm(BarcodeValue scannedBarcode) {
        Realm realm = App.getRealm();
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction) {
            realm.beginTransaction();
        }
        BarcodeValue barcodeValue;
        //A value that is already managed is used as it is
        if (scannedBarcode.isManaged()) {
            barcodeValue = scannedBarcode;
        } else {
            barcodeValue = App.getRealm().copyToRealm(scannedBarcode);
        }
        setScannedBarcode(barcodeValue);

        if (!inTransaction) {
            realm.commitTransaction();
        }

    }

    public void setScannedBarcode(BarcodeValue scannedBarcode) {
        this.scannedBarcode = scannedBarcode;
    }

    @Bindable
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Bindable
    public String getSizeColor() {
        // For example, size "M" and color "Red" give "M/Red". Items without variations give an
        // empty string, whatever is stored.
        if (hasSizesColors) {
            return size + "/" + color;
        } else {
            return "";
        }
    }

    @Bindable
    public Drawable getPicture() {
        // The image is decoded once and cached in mPicture; populate replaces the cache. The
        // result is null when there is no image text.
        if (mPicture == null) {
            mPicture = getBitmapFromImage(image);
        }
        return mPicture;
    }

    public Integer getCode() {
        return code;
    }

    public String getSize() {
        return getSize(false);
    }

    public String getSize(boolean appendSlashes) {
        // Puts a backslash before each double quote, so 32" becomes 32\". Size must be non-null on
        // this path.
        if (appendSlashes) {
            return size.replaceAll("\"", "\\\\\"");
        } else {
            return size;
        }
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return getColor(false);
    }

    public String getColor(boolean appendSlashes) {
        if (appendSlashes) {
            return color.replaceAll("\"", "\\\\\"");
        } else {
            return color;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getReference() {
        return reference;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSeason() {
        // The stored value is passed through StringUtil.trim. The other category getters below do
        // the same, and populate stores these trimmed values.
        return StringUtil.trim(season);
    }

    public String getDepartment() {
        return StringUtil.trim(department);
    }

    public String getSection() {
        return StringUtil.trim(section);
    }

    public String getFamily() {
        return StringUtil.trim(family);
    }

    public String getSubfamily() {
        return StringUtil.trim(subfamily);
    }

    public String getBrand() {
        return StringUtil.trim(brand);
    }

    public String getLine() {
        return StringUtil.trim(line);
    }

    @Bindable
    public boolean isDiscontinued() {
        return discontinued;
    }

    public void setDiscontinued(boolean discontinued) {
        this.discontinued = discontinued;
    }

    public boolean isUseSerialNumber() {
        return useSerialNumber;
    }

    public void setUseSerialNumber(boolean useSerialNumber) {
        this.useSerialNumber = useSerialNumber;
    }

    public boolean isHasStock() {
        return hasStock;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public String getImage() {
        return image;
    }

    public double getPurchaseQuantity1() {
        return purchaseQuantity1;
    }

    public double getPurchaseQuantity2() {
        return purchaseQuantity2;
    }

    public double getPurchaseQuantity3() {
        return purchaseQuantity3;
    }

    public double getPurchaseQuantity4() {
        return purchaseQuantity4;
    }

    public void setPurchaseQuantities(double purchaseQuantity1, double purchaseQuantity2, double purchaseQuantity3, double purchaseQuantity4) {
        this.purchaseQuantity1 = purchaseQuantity1;
        this.purchaseQuantity2 = purchaseQuantity2;
        this.purchaseQuantity3 = purchaseQuantity3;
        this.purchaseQuantity4 = purchaseQuantity4;
    }

    public double getSaleQuantity1() {
        return saleQuantity1;
    }

    public double getSaleQuantity2() {
        return saleQuantity2;
    }

    public double getSaleQuantity3() {
        return saleQuantity3;
    }

    public double getSaleQuantity4() {
        return saleQuantity4;
    }

    public void setSaleQuantities(double saleQuantity1, double saleQuantity2, double saleQuantity3, double saleQuantity4) {
        this.saleQuantity1 = saleQuantity1;
        this.saleQuantity2 = saleQuantity2;
        this.saleQuantity3 = saleQuantity3;
        this.saleQuantity4 = saleQuantity4;
    }

    public double getTransferQuantity() {
        return transferQuantity;
    }

    public void setTransferQuantity(double transferQuantity) {
        this.transferQuantity = transferQuantity;
    }

    public double getDefaultQuantity() {
        return defaultQuantity;
    }

    public void setDefaultQuantity(double defaultQuantity) {
        this.defaultQuantity = defaultQuantity;
    }

    public List<Integer> getSupplierCodes() {
        return mSupplierCodes;
    }

    public ItemSizesColors getSizesColors() {
        return mSizesColors;
    }

    public void setSizesColors(ItemSizesColors sizesColors) {
        this.mSizesColors = sizesColors;
    }

    public ItemStocks getItemStocks() {
        return mItemStocks;
    }

    public ItemPrices getItemPrices() {
        return mItemPrices;
    }

    public ItemIdentifiers getItemIdentifiers() {
        return mItemIdentifiers;
    }

    public boolean hasSizesColors() {
        return hasSizesColors;
    }

    /**
     * True only when both size and color are exactly empty strings; a null value gives false.
     */
    public boolean emptySizeColor() {
        return  "".equals(getSize()) && "".equals(getColor());
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDescriptionDoc() {
        return descriptionDoc;
    }

    public void setDescriptionDoc(String descriptionDoc) {
        this.descriptionDoc = descriptionDoc;
    }

    /**
     * Acts only when an item with the argument's code, size and color is already stored; otherwise
     * nothing changes. It writes into this instance, not into the item that was found. It always
     * begins its own transaction, so it must not be called while one is open.
     * setScannedBarcodeInRealm joins that transaction.
     */
    public void populate(Item item) {
        if (checkAlreadyPersisted(item.getCode(), item.getSize(), item.getColor()) != null) {
            App.getRealm().beginTransaction();
            this.populated = true;
            this.code = item.getCode();
            this.description = item.getDescription();
            this.hasSizesColors = item.hasSizesColors();
            this.size = item.getSize();
            this.color = item.getColor();
            this.barcode = item.getBarcode();
            this.reference = item.getReference();
            this.season = item.getSeason();
            this.department = item.getDepartment();
            this.section = item.getSection();
            this.family = item.getFamily();
            this.subfamily = item.getSubfamily();
            this.brand = item.getBrand();
            this.line = item.getLine();
            setDiscontinued(item.isDiscontinued());
            setUseSerialNumber(item.isUseSerialNumber());
            setHasStock(item.isHasStock());
            this.image = item.getImage();
            this.descriptionDoc = item.getDescriptionDoc();
            setExpirationDate(item.getExpirationDate());

            // The picture cache is rebuilt from the new image, so getPicture does not keep showing
            // the old one.
            mPicture = getBitmapFromImage(item.getImage());

            setPurchaseQuantities(item.getPurchaseQuantity1(), item.getPurchaseQuantity2(), item.getPurchaseQuantity3(), item.getPurchaseQuantity4());
            setSaleQuantities(item.getSaleQuantity1(), item.getSaleQuantity2(), item.getSaleQuantity3(), item.getSaleQuantity4());
            setTransferQuantity(item.getTransferQuantity());
            setDefaultQuantity(item.getDefaultQuantity());
            // A barcode link is created from the fetched barcode text only if this item has none
            // yet.
            if (getScannedBarcode() == null) {
                BarcodeValue barcodeValue = new BarcodeValue(item.getBarcode());
                setScannedBarcodeInRealm(barcodeValue);
            }
            App.getRealm().commitTransaction();
            // Property id 0 tells data binding that every property changed.
            callbacks.notifyChange(this, 0);
        }
    }

    /**
     * Sets only the key fields and the description. On a managed item, Realm requires this to run
     * inside a write transaction.
     */
    public void loadFromScan(TScan scan){
        this.code = scan.CODART;
        setSize(scan.TALLA);
        setColor(scan.COLOR);
        setBarcode(scan.CODBARRAS);
        setDescription(scan.DESCRIPCION);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * callbacks is transient, so it is rebuilt after Java deserialization; otherwise adding a
     * callback would fail. mPicture is rebuilt lazily by getPicture.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        callbacks = new PropertyChangeRegistry();
    }

    @Override
    public String toString() {
        // Returns the description, which can be null.
        return getDescription();
    }

    @Nullable
    private BitmapDrawable getBitmapFromImage(String imageBase64) {
        if (imageBase64 != null && !"".equals(imageBase64)) {
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedByte = Base64.decode(imageBase64, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

            return new BitmapDrawable(App.getContext().getResources(), bitmap);

        } else {
            return null;
        }
    }

    @Ignore
    private transient Drawable mPicture;

    @Ignore
    private transient PropertyChangeRegistry callbacks;

    /**
     * This overloads Object.equals rather than overriding it, so it is chosen only when the
     * argument's static type is Item. Two items are equal when code, size and color match, for
     * example 10/"M"/"Red". Any null code, size or color on this side gives false.
     */
    public boolean equals(Item item){
        if (item == null) return false;

        if (getCode() == null || !getCode().equals(item.getCode())) return false;
        if (getSize() == null || !getSize().equals(item.getSize())) return false;
        if (getColor() == null || !getColor().equals(item.getColor())) return false;

        return true;
    }
}
