/*
 * Employee record that Gson fills from JSON keys and Realm stores, also serializable and
 * observable for data binding. Realm persists the code, name, picture flag, password and user
 * code. Permissions and picture are marked @Ignore, so they live only in memory. Setting the
 * picture notifies bound listeners through a PropertyChangeRegistry, which readObject rebuilds
 * because the field is transient.
 */
package es.obvetor.stockmanager.domain;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class Employee extends RealmObject implements Observable, Serializable {
    @Ignore
    private transient PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    @SerializedName("CodVendedor")
    public int code;
    @SerializedName("NomVendedor")
    public String name;
    @SerializedName("TieneFoto")
    public boolean hasPicture;
    @SerializedName("NewPassEntrada")
    public String password;
    @SerializedName("CodUsuario")
    public int userCode;

    /**
     * Ignored by Realm but not transient, so Java serialization carries the permissions while
     * Realm does not store them.
     */
    @Ignore
    private EmployeePermissions mPermissions;
    /**
     * Kept by neither Realm nor Java serialization; after deserialization it is null until set
     * again.
     */
    @Ignore
    private transient Drawable mPicture;

    public EmployeePermissions getPermissions() {
        return mPermissions;
    }

    public void setPermissions(EmployeePermissions permissions) {
        this.mPermissions = permissions;
    }

    @Bindable
    public Drawable getPicture() {
        return mPicture;
    }

    public void setPicture(Drawable picture) {
        this.mPicture = picture;
        // Every registered callback is told that property id 7 changed.
        callbacks.notifyChange(this, 7);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        callbacks.add(onPropertyChangedCallback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        callbacks.remove(onPropertyChangedCallback);
    }

    /**
     * Field initializers are not rerun on deserialization, so the transient registry would stay
     * null; a fresh empty one is made here. Callbacks registered before serialization are not
     * restored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        callbacks = new PropertyChangeRegistry();
    }

    // Field accessors that Realm's bytecode transformer adds to a model class; app code calls them.
    public int realmGet$code() {
        return code;
    }

    public String realmGet$name() {
        return name;
    }

    public boolean realmGet$hasPicture() {
        return hasPicture;
    }

    public String realmGet$password() {
        return password;
    }

    public int realmGet$userCode() {
        return userCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserCode() {
        return userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }
}
