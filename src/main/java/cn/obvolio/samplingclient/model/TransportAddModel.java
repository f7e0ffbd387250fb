/*
 * Carries the fields of one transport submission as a mutable bean: the sample ids being shipped,
 * the receiving agency id, and the carrier's phone, box number, method and name. Every field
 * starts null and is read and written only through plain accessors with no checks.
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class TransportAddModel {
    /**
     * Held by reference: setBuretteIds keeps the caller's list and getBuretteIds returns that same
     * list, so edits made on either side show up in both.
     */
    private List<Integer>buretteIds;//样品id
    private String giveDetectAgencyId;//送检机构id
    private String phone;//运输联系电话
    private String transferBoxNumber;//转运箱编号
    private String transferMethod;//运输方式
    private String transporter;//承运人

    public List<Integer> getBuretteIds() {
        return buretteIds;
    }

    public void setBuretteIds(List<Integer> buretteIds) {
        this.buretteIds = buretteIds;
    }

    public String getGiveDetectAgencyId() {
        return giveDetectAgencyId;
    }

    public void setGiveDetectAgencyId(String giveDetectAgencyId) {
        this.giveDetectAgencyId = giveDetectAgencyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTransferBoxNumber() {
        return transferBoxNumber;
    }

    public void setTransferBoxNumber(String transferBoxNumber) {
        this.transferBoxNumber = transferBoxNumber;
    }

    public String getTransferMethod() {
        return transferMethod;
    }

    public void setTransferMethod(String transferMethod) {
        this.transferMethod = transferMethod;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }
}
