package com.quareto.custo;

/**
 * A complaint the user raised (complaint_user_table), or a company role the user can complain to.
 */
public class ComplaintItem {
    public String mobile;
    public String address;
    public int productId;
    public String uriImage;
    public String complaint;
    public int queryId;
    public String status;
    public String date;
    public String productName;
    public String dop;
    public String otp;
    public String techName;
    public String model;
    public String userWritten;
    public String companyId;
    public String complaintType;
    public String crmCompanyId;
    public String crmCompanyName;
    public String userRole;
    /** The service status code ("1" unresolved ... "6" resolved, "7" cancelled). */
    public String serviceComplaint;

    public String id;
    public String userId;
    public String crmUserId;
    public String startDate;
    public String endDate;

    public ComplaintItem(String mobile, String address, int productId, String uriImage, String complaint,
                         int queryId, String status, String date, String productName, String dop, String otp,
                         String techName, String model, String userWritten, String companyId, String complaintType,
                         String crmCompanyId, String crmCompanyName, String userRole, String serviceComplaint) {
        this.mobile = mobile;
        this.address = address;
        this.productId = productId;
        this.uriImage = uriImage;
        this.complaint = complaint;
        this.queryId = queryId;
        this.status = status;
        this.date = date;
        this.productName = productName;
        this.dop = dop;
        this.otp = otp;
        this.techName = techName;
        this.model = model;
        this.userWritten = userWritten;
        this.companyId = companyId;
        this.complaintType = complaintType;
        this.crmCompanyId = crmCompanyId;
        this.crmCompanyName = crmCompanyName;
        this.userRole = userRole;
        this.serviceComplaint = serviceComplaint;
    }

    /**
     * A role of the user at a company, as sent by the server.
     */
    public ComplaintItem(String id, String companyId, String userId, String crmUserId, String crmCompanyId,
                         String crmCompanyName, String userRole, String startDate, String endDate, String status) {
        this.id = id;
        this.companyId = companyId;
        this.userId = userId;
        this.crmUserId = crmUserId;
        this.crmCompanyId = crmCompanyId;
        this.crmCompanyName = crmCompanyName;
        this.userRole = userRole;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
    }
}
