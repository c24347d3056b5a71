/*
 * Holds one node of an engineering breakdown structure, with every field kept as a string, and
 * implements JsonTreeNode. getParentId reports pid, and convertToJSONObject turns the node into a
 * JSONObject with one key per field plus an empty childArr. EngineeringStructureListBean carries a
 * list of these as the result of UPFind.getSelectionWbsList. Apart from those two overrides the
 * class is plain getters and setters, so the getters and the JSON keys in convertToJSONObject must
 * be kept in step when a field is added.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.JsonTreeNode;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineeringStructureBean implements JsonTreeNode, Serializable {

    /**
     * Fixed version id for Java serialization; without it the JVM derives one from the class
     * shape, and a field change would make previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * accountamount : 1209376.2258
     * amount : 906969.8616
     * beginpileno : 0
     * changeamount : 0.0
     * code : WBlkNLM228P5
     * endpileno : 0
     * fullname : 模板结构
     * name : 模板结构
     * note :
     * pid : BU9WqOErbcOd
     * pilenoprefix :
     * selectionid : r8ESC6hQKEb9
     * sort : 1
     * tempunitid : BU9WqOErbcOd
     * tempunitname : 焊接h型钢
     * tempwbsid : BYPX9emQDL97
     * typeid : 00
     * typename :
     * wbsid : WBlkNLM228P5
     */


    private String wbsid;
    private String fullname;
    private String tempunitname;
    private String amount;
    private String changeamount;
    private String accountamount;
    private String typename;
    private String code;
    private String name;
    private String pid;
    private String selectionid;
    private String tempwbsid;
    private String tempunitid;
    private String pilenoprefix;
    private String beginpileno;
    private String endpileno;
    private String note;
    private String typeid;
    private String sort;

    /**
     * All-fields constructor. The 19 arguments are all Strings, so swapping two of them still
     * compiles; their order follows the field declarations from wbsid to sort.
     */
    public EngineeringStructureBean(String wbsid, String fullname, String tempunitname, String amount, String changeamount, String accountamount, String typename, String code, String name, String pid, String selectionid, String tempwbsid, String tempunitid, String pilenoprefix, String beginpileno, String endpileno, String note, String typeid, String sort) {
        this.wbsid = wbsid;
        this.fullname = fullname;
        this.tempunitname = tempunitname;
        this.amount = amount;
        this.changeamount = changeamount;
        this.accountamount = accountamount;
        this.typename = typename;
        this.code = code;
        this.name = name;
        this.pid = pid;
        this.selectionid = selectionid;
        this.tempwbsid = tempwbsid;
        this.tempunitid = tempunitid;
        this.pilenoprefix = pilenoprefix;
        this.beginpileno = beginpileno;
        this.endpileno = endpileno;
        this.note = note;
        this.typeid = typeid;
        this.sort = sort;
    }

    /**
     * Leaves every field null; setters fill it afterwards.
     */
    public EngineeringStructureBean() {
    }

    /**
     * Plain accessors with no checks; the setters accept null.
     */
    public String getWbsid() {
        return wbsid;
    }

    public void setWbsid(String wbsid) {
        this.wbsid = wbsid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getTempunitname() {
        return tempunitname;
    }

    public void setTempunitname(String tempunitname) {
        this.tempunitname = tempunitname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChangeamount() {
        return changeamount;
    }

    public void setChangeamount(String changeamount) {
        this.changeamount = changeamount;
    }

    public String getAccountamount() {
        return accountamount;
    }

    public void setAccountamount(String accountamount) {
        this.accountamount = accountamount;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSelectionid() {
        return selectionid;
    }

    public void setSelectionid(String selectionid) {
        this.selectionid = selectionid;
    }

    public String getTempwbsid() {
        return tempwbsid;
    }

    public void setTempwbsid(String tempwbsid) {
        this.tempwbsid = tempwbsid;
    }

    public String getTempunitid() {
        return tempunitid;
    }

    public void setTempunitid(String tempunitid) {
        this.tempunitid = tempunitid;
    }

    public String getPilenoprefix() {
        return pilenoprefix;
    }

    public void setPilenoprefix(String pilenoprefix) {
        this.pilenoprefix = pilenoprefix;
    }

    public String getBeginpileno() {
        return beginpileno;
    }

    public void setBeginpileno(String beginpileno) {
        this.beginpileno = beginpileno;
    }

    public String getEndpileno() {
        return endpileno;
    }

    public void setEndpileno(String endpileno) {
        this.endpileno = endpileno;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns pid unchanged, null included, as the tree parent link.
     */
    @Override
    public String getParentId() {
        return getPid();
    }

    /**
     * Copies each field into a new JSONObject under its lower-case field name. With org.json, put
     * with a null value removes the key instead of storing JSON null, so unset fields are simply
     * absent. For example, a bean with only wbsid and pid set yields those two keys plus childArr.
     */
    @Override
    public JSONObject convertToJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountamount", getAccountamount());
        jsonObject.put("amount", this.getAmount());
        jsonObject.put("beginpileno", this.getBeginpileno());
        jsonObject.put("changeamount", this.getChangeamount());
        jsonObject.put("code", this.getCode());
        jsonObject.put("endpileno", this.getEndpileno());
        jsonObject.put("fullname", this.getFullname());
        jsonObject.put("name", this.getName());
        jsonObject.put("note", this.getNote());
        jsonObject.put("pid", this.getPid());
        jsonObject.put("pilenoprefix", this.getPilenoprefix());
        jsonObject.put("selectionid", this.getSelectionid());
        jsonObject.put("sort", this.getSort());
        jsonObject.put("tempunitid", this.getTempunitid());
        jsonObject.put("tempunitname", this.getTempunitname());
        jsonObject.put("tempwbsid", this.getTempwbsid());
        jsonObject.put("typeid", this.getTypeid());
        jsonObject.put("typename", this.getTypename());
        jsonObject.put("wbsid", this.getWbsid());
        // childArr is always a fresh empty JSONArray here; this method never copies children, so
        // any child nodes have to be added to the returned object afterwards.
        jsonObject.put("childArr", new JSONArray());

        return jsonObject;
    }
}
