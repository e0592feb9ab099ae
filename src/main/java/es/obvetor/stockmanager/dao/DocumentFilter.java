/*
 * Holds the criteria for a document query and turns them into a JSON string prepared for embedding
 * in a request.
 */
package es.obvetor.stockmanager.dao;

import com.google.gson.JsonObject;

public class DocumentFilter {

    private Integer mThirdCode;
    private String mWarehouseCode;
    private String mSecondWarehouseCode;
    private String mSeries;
    private Integer mCodUsuario;

    public DocumentFilter(int fTercero, String crCodAlm, String crCodAlm2, String crSerie, int icCodUsuario) {
        mThirdCode = fTercero;
        mWarehouseCode = crCodAlm;
        mSecondWarehouseCode = crCodAlm2;
        mSeries = crSerie;
        mCodUsuario = icCodUsuario;
    }

    public String serialize() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("CODTERCERO", mThirdCode);
        jObj.addProperty("CODALMACEN", mWarehouseCode);
        jObj.addProperty("CODALMACEN2", mSecondWarehouseCode);
        jObj.addProperty("SERIE", mSeries);
        jObj.addProperty("CODUSUARIO",mCodUsuario);
        // Escapes every quote with a backslash and percent-encodes the braces, so {"SERIE":"A"}
        // becomes %7B\"SERIE\":\"A\"%7D.
        return jObj.toString().replace("\"", "\\\"").replace("{", "%7B").replace("}", "%7D");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Leaves out the user code that serialize() includes.
        sb.append(mThirdCode).append(" ").append(mWarehouseCode).append(" ").append(mSecondWarehouseCode).append(" ").append(mSeries);
        return sb.toString();
    }
}
