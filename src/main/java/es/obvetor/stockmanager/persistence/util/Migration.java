/*
 * Upgrades a stored Realm schema through a fixed series of steps, each keyed by a schema version
 * number. The constructor fills an ordered list of known versions. migrate walks that list and,
 * for each version greater than the stored oldVersion, calls updateToVersion, whose switch
 * dispatches to one step method. Each step edits the shared RealmSchema by creating classes and
 * adding, removing or renaming fields. Later steps rely on classes and fields made by earlier
 * ones, so the list order is the order the steps must run in.
 */
package es.obvetor.stockmanager.persistence.util;

import es.obvetor.stockmanager.domain.operation.OperationConf;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.ArrayList;

public class Migration implements RealmMigration {


    /**
     * Version numbers in the order their steps run. The list order, not the numeric value, decides
     * the sequence; each number is only compared with the stored version to decide whether its
     * step runs.
     */
    private ArrayList<Integer> versions;

    /**
     * Fills the version list once per instance, so migrate can be called right after construction.
     */
    public Migration() {
        versions = new ArrayList<>();
        init();
    }

    /**
     * Registers step versions in ascending order. A new step needs both an entry here, placed
     * after the versions it depends on, and a matching case in updateToVersion, or migrate never
     * reaches it.
     */
    private void init(){
        versions.add(1);
        versions.add(4);
        versions.add(7);
        versions.add(8);
        versions.add(9);
        versions.add(11);
        versions.add(13);
        versions.add(15);
        versions.add(17);
        versions.add(18);
        versions.add(20);
        versions.add(21);
        versions.add(26);

        // The numbering jumps from 26 to seven-digit values. Because steps are compared with the
        // stored version as plain numbers, a store at 26 still runs every step from 8900106 on.
        versions.add(8900106);
        versions.add(8930001);

        versions.add(9030005);
        versions.add(9030006);

        versions.add(9031004);
        versions.add(9031084);
    }


    /**
     * Example: with oldVersion 9 the loop skips 1, 4, 7, 8 and 9 and runs the fourteen steps from
     * 11 up to 9031084 in list order; with oldVersion 0 it runs all nineteen. Only oldVersion
     * decides which steps run.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        for (int i = 0; i < versions.size(); i++) { //Apply every step newer than the stored version
            int version = versions.get(i);
            // The test is strictly greater, so a store already at a listed version does not repeat
            // that version's step, which would try again to create or rename what already exists.
            if (version > oldVersion) updateToVersion(schema,version);
        }
    }

    /**
     * Maps a version number to its step method; a number with no case falls to default and changes
     * nothing.
     */
    private void updateToVersion(RealmSchema schema, int version) {
        switch (version){
            case 1: {
                updateToVersion1(schema);
                break;
            }
            case 4: {
                updateToVersion4(schema);
                break;
            }
            case 7: {
                updateToVersion7(schema);
                break;
            }
            case 8:{
                updateToVersion8(schema);
                break;
            }
            case 9:{
                updateToVersion9(schema);
                break;
            }
            case 11: {
                updateToVersion11(schema);
                break;
            }
            case 13: {
                updateToVersion13(schema);
                break;
            }
            case 15: {
                updateToVersion15(schema);
                break;
            }
            case 17: {
                updateToVersion17(schema);
                break;
            }
            case 18: {
                updateToVersion18(schema);
                break;
            }
            case 20: {
                updateToVersion20(schema);
                break;
            }
            case 21: {
                updateToVersion21(schema);
                break;
            }
            case 26: {
                updateToVersion26(schema);
                break;
            }
            case 8900106: {
                updateToVersion8900106(schema);
                break;
            }
            case 8930001: {
                updateToVersion8930001(schema);
                break;
            }
            case 9030005: {
                updateToVersion9030005(schema);
                break;
            }
            case 9030006:{
                UpdateToVersion9030006(schema);
                break;
            }
            case 9031004: {
                UpdateToVersion9031004(schema);
                break;
            }
            case 9031084: {
                UpdateToVersion9031084(schema);
                break;
            }
            case 9040033: {
                UpdateToVersion9040033(schema);
                break;
            }
            case 9040038: {
                UpdateToVersion9040038(schema);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Step 1 creates Employee first because the new employee link on OperationConf needs its
     * schema. Renaming editInterval to selectInterval keeps the stored values under the new name.
     */
    private void updateToVersion1(RealmSchema schema) {
        RealmObjectSchema employee = schema.create("Employee")
                .addField("userCode", int.class)
                .addField("code", int.class)
                .addField("name", String.class)
                .addField("hasPicture", boolean.class)
                .addField("password", String.class);

        schema.get("OperationConf")
                .addRealmObjectField("employee", employee);

        schema.get("SystemConfig")
                .renameField("editInterval", "selectInterval");
    }

    /**
     * Step 4 moves quantities into the new LineDetail class. RealmScan gains a lineDetail link,
     * expected and a nullable missing (Double.class, matching RealmScan.missing starting as null)
     * and loses quantity. RealmExpectedItem gets a LineDetailGroup holding a list of LineDetail.
     * The removed quantity fields are not copied anywhere, so their stored values are dropped.
     */
    private void updateToVersion4(RealmSchema schema) {
        RealmObjectSchema lineDetail = schema.create("LineDetail")
                .addField("mLineNumber", int.class)
                .addField("mQuantity", double.class)
                .addField("mSerialNumber", String.class);

        schema.get("RealmScan")
                .addRealmObjectField("lineDetail", lineDetail)
                .addField("expected", double.class)
                .addField("missing", Double.class)
                .removeField("quantity");

        // schema.get here returns the LineDetail class created a few lines above, so that creation
        // must come first.
        RealmObjectSchema lineDetailGroup = schema.create("LineDetailGroup")
                .addRealmListField("linesDetail", schema.get("LineDetail"));

        schema.get("RealmExpectedItem")
                .addRealmObjectField("lineDetailGroup", lineDetailGroup)
                .removeField("quantity");

        schema.get("SystemConfig")
                .addField("serialNumberName", String.class);

        schema.get("OperationConf")
                .addField("linkSerialNumber", boolean.class);

    }

    /**
     * Step 7 adds barcode-link options to OperationConf, and naming fields for three barcodes,
     * size and color to SystemConfig.
     */
    private void updateToVersion7(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("linkBarcode", boolean.class);
        schema.get("OperationConf")
                .addField("barcodeFieldName", String.class);

        schema.get("SystemConfig")
                .addField("barcodeName", String.class);
        schema.get("SystemConfig")
                .addField("secondBarcodeName", String.class);
        schema.get("SystemConfig")
                .addField("thirdBarcodeName", String.class);
        schema.get("SystemConfig")
                .addField("sizeName", String.class);
        schema.get("SystemConfig")
                .addField("colorName", String.class);
    }

    private void updateToVersion8(RealmSchema schema) {
        schema.get("RealmOperation")
                .addField("guid", String.class);
    }

    /**
     * Step 9 adds three required boolean quantity options to OperationConf, and a nullable Boolean
     * negative flag to RealmScan and RealmExpectedItem, matching the Boolean field RealmScan
     * keeps.
     */
    private void updateToVersion9(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("allowNegativeQuantity", boolean.class);
        schema.get("OperationConf")
                .addField("readNegativeQuantity", boolean.class);
        schema.get("OperationConf")
                .addField("readAllQuantity", boolean.class);
        schema.get("RealmScan")
                .addField("negative", Boolean.class);
        schema.get("RealmExpectedItem")
                .addField("negative", Boolean.class);
    }

    /**
     * Step 11 adds per-item purchase and sale quantities and a transfer quantity. It then replaces
     * the double mQuantity on LineDetail with a link to a new Quantity class holding four nullable
     * values.
     */
    private void updateToVersion11(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("showPendingScans", boolean.class)
                .addField("allowSerialNumber", boolean.class);
        schema.get("SystemConfig")
                .addField("useTransferQuantity", boolean.class);
        schema.get("Item")
                .addField("purchaseQuantity1", double.class)
                .addField("purchaseQuantity2", double.class)
                .addField("purchaseQuantity3", double.class)
                .addField("purchaseQuantity4", double.class)
                .addField("saleQuantity1", double.class)
                .addField("saleQuantity2", double.class)
                .addField("saleQuantity3", double.class)
                .addField("saleQuantity4", double.class)
                .addField("transferQuantity", double.class);

        RealmObjectSchema quantity = schema.create("Quantity")
                .addField("mQuantity1", Double.class)
                .addField("mQuantity2", Double.class)
                .addField("mQuantity3", Double.class)
                .addField("mQuantity4", Double.class);

        // The old field is removed before a link with the same name is added, because the class
        // cannot hold two fields named mQuantity; no old values are carried into the new Quantity
        // objects.
        schema.get("LineDetail")
                .removeField("mQuantity")
                .addRealmObjectField("mQuantity",quantity);
    }

    /**
     * Step 13 creates AdjustmentConcept and TransferReason, each with an int id and a description,
     * before linking them from OperationConf. It also adds the matching switches to SystemConfig.
     */
    private void updateToVersion13(RealmSchema schema) {
        RealmObjectSchema mAdjustmentConcept = schema.create("AdjustmentConcept")
                .addField("id", int.class)
                .addField("description", String.class);
        RealmObjectSchema mTransferReason = schema.create("TransferReason")
                .addField("id", int.class)
                .addField("description", String.class);

        schema.get("OperationConf")
                .addRealmObjectField("mAdjustmentConcept",mAdjustmentConcept)
                .addRealmObjectField("mTransferReason",mTransferReason);

        schema.get("SystemConfig")
                .addField("useAdjustmentConcept", boolean.class)
                .addField("askTransferReason", boolean.class);
    }

    private void updateToVersion15(RealmSchema schema) {
        schema.get("Item").addField("defaultQuantity", double.class);
    }

    private void updateToVersion17(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("assignFirstDimension", boolean.class);
    }

    /**
     * Step 18 mixes two required booleans with a nullable comment string in one chained call,
     * since each addField returns the same class schema.
     */
    private void updateToVersion18(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("changeTotalQuantity",boolean.class)
                .addField("askComment", boolean.class)
                .addField("mComment", String.class);
    }

    private void updateToVersion20(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("selectSerialNumber", boolean.class);
    }

    private void updateToVersion21(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("useThirdOrder", boolean.class);
    }

    /**
     * Step 26 uses Double.class, so the new mReceivedQuantity on Document accepts null, unlike the
     * primitive quantities added in step 11.
     */
    private void updateToVersion26(RealmSchema schema) {
        schema.get("Document")
                .addField("mReceivedQuantity",Double.class);
    }

    /**
     * Steps 8900106 and 8930001 keep expiration dates as strings, on Item and on each LineDetail
     * respectively.
     */
    private void updateToVersion8900106(RealmSchema schema) {
        schema.get("Item").addField("expirationDate", String.class);
    }

    private void updateToVersion8930001(RealmSchema schema) {
        schema.get("LineDetail").addField("mExpirationDate", String.class);
    }

    private void updateToVersion9030005(RealmSchema schema) {
        schema.get("OperationConf").addField("servirMasUnidadesPedido", boolean.class);
    }
    /**
     * Step 9030006 adds the same nullable description string to both Item and LineDetail, the
     * latter with the m prefix its other fields use.
     */
    private void UpdateToVersion9030006(RealmSchema schema) {
        schema.get("Item")
                .addField("descriptionDoc", String.class);
        schema.get("LineDetail")
                .addField("mDescriptionDoc", String.class);
    }

    private void UpdateToVersion9031004(RealmSchema schema) {
        schema.get("OperationConf")
                .addField("verAlmacenesSinStock", boolean.class);
    }
    /**
     * Step 9031084 adds eight nullable dimension strings and two required ints to SystemConfig.
     */
    private void UpdateToVersion9031084(RealmSchema schema) {
        schema.get("SystemConfig")
                .addField("dimension1c", String.class)
                .addField("dimension2c", String.class)
                .addField("dimension3c", String.class)
                .addField("dimension4c", String.class)
                .addField("dimension1v", String.class)
                .addField("dimension2v", String.class)
                .addField("dimension3v", String.class)
                .addField("dimension4v", String.class)
                .addField("dimenscompra", int.class)
                .addField("dimensventa", int.class);
    }

    private void UpdateToVersion9040033(RealmSchema schema){
        schema.get("OperationConf")
                .addField("pedirDimensiones1111", boolean.class);
    }

    /**
     * Creates three classes with flat, uppercase-named fields. REALMOPERACION links to the
     * existing OperationConf schema, while REALMTSCAN and REALMTGRUPO hold long fields named
     * CODOPERACION and CODGRUPO instead of object links.
     */
    private void UpdateToVersion9040038(RealmSchema schema){
        schema.create("REALMOPERACION")
                .addField("CODIGO",long.class)
                .addField("GUID", String.class)
                .addField("TIPOOPERACION", int.class)
                .addRealmObjectField("CONFIGURACIONOPERACION", schema.get("OperationConf"))
                .addField("FECHAINI", String.class)
                .addField("FECHAFIN", String.class)
                .addField("ESTADO", int.class)
                .addField("CODCLIPROV", int.class)
                .addField("NOMBRECLIPROV", String.class)
                .addField("CODALMACENORIGEN", String.class)
                .addField("CODALMACENDESTINO", String.class)
                .addField("IDCONFIGURACION", int.class)
                .addField("SERIE", String.class);

        // Quantity fields use Double.class and may hold null, while the boolean and int fields are
        // required.
        schema.create("REALMTSCAN")
                .addField("CODSCAN", long.class)
                .addField("OFFLINE", boolean.class)
                .addField("ISMAINSCAN", boolean.class)
                .addField("CODOPERACION", long.class)
                .addField("CODGRUPO", long.class)
                .addField("POSICION", long.class)
                .addField("CODBARRASESCANEADO", String.class)
                .addField("NUMLINEA", int.class)
                .addField("CODART", int.class)
                .addField("DESCRIPCION", String.class)
                .addField("TALLA", String.class)
                .addField("COLOR", String.class)
                .addField("CODBARRAS", String.class)
                .addField("USARNUMSERIE", boolean.class)
                .addField("TIENETC", boolean.class)
                .addField("UDS1", Double.class)
                .addField("UDS2", Double.class)
                .addField("UDS3", Double.class)
                .addField("UDS4", Double.class)
                .addField("UDSTOTAL", Double.class)
                .addField("UNID1C", Double.class)
                .addField("UNID2C", Double.class)
                .addField("UNID3C", Double.class)
                .addField("UNID4C", Double.class)
                .addField("UNID1V", Double.class)
                .addField("UNID2V", Double.class)
                .addField("UNID3V", Double.class)
                .addField("UNID4V", Double.class)
                .addField("UDSTRASPASO", Double.class)
                .addField("UDSPENDIENTESINI", Double.class)
                .addField("UDSPENDIENTES", Double.class)
                .addField("UDSRECIBIDAS", Double.class)
                .addField("GARANTIACOMPRA", Double.class)
                .addField("GARANTIAVENTA", Double.class)
                .addField("SUPEDIDO", String.class)
                .addField("TEMPORADA", String.class)
                .addField("NUMDPTO", int.class)
                .addField("NUMSECCION", int.class)
                .addField("NUMFAM", int.class)
                .addField("NUMSUBFAM", int.class)
                .addField("CODMARCA", int.class)
                .addField("CODLINEA", int.class)
                .addField("DESCDPTO", String.class)
                .addField("DESCSECCION", String.class)
                .addField("DESCFAMILIA", String.class)
                .addField("DESCSUBFAMILIA", String.class)
                .addField("DESCMARCA", String.class)
                .addField("DESCLINEA", String.class)
                .addField("DESCATALOGADO", boolean.class)
                .addField("USASTOCKS", boolean.class)
                .addField("FOTO", String.class);

        schema.create("REALMTGRUPO")
                .addField("CODGRUPO", long.class)
                .addField("CODOPERACION", long.class)
                .addField("POSICION", int.class)
                .addField("NEGATIVO", boolean.class);
    }
}
