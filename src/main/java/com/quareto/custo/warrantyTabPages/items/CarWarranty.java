package com.quareto.custo.warrantyTabPages.items;

/**
 * A vehicle the user registered: its dealer, registration, dates and contacts.
 */
public class CarWarranty {
    public String serverId;
    /** The dealer's company id. */
    public String companyId;
    /** The make, e.g. "Maruti Suzuki", matched against the dealers' car type. */
    public String carType;
    public String regNo;
    public String modelName;
    public String insuranceDate;
    public String pollutionDate;
    public String lastServiceDate;
    public String modelYear;
    /** "Car" or "Bike". */
    public String vehicleType;
    public String vehicleSubType;
    public String fuelType;
    public String insuranceCompany;
    public String contactPerson;
    public String mobileNo;
    public String boughtFrom;
    public String kmDriven;
    public String addedDate;
    /** "Self", or the dealer that added the vehicle. */
    public String createdBy;

    /** The first argument is not kept (callers pass ""). */
    public CarWarranty(String unused, String serverId, String companyId, String carType, String regNo,
                       String modelName, String insuranceDate, String pollutionDate, String lastServiceDate,
                       String modelYear, String vehicleType, String vehicleSubType, String fuelType,
                       String insuranceCompany, String contactPerson, String mobileNo, String boughtFrom,
                       String kmDriven, String addedDate, String createdBy) {
        this.serverId = serverId;
        this.companyId = companyId;
        this.carType = carType;
        this.regNo = regNo;
        this.modelName = modelName;
        this.insuranceDate = insuranceDate;
        this.pollutionDate = pollutionDate;
        this.lastServiceDate = lastServiceDate;
        this.modelYear = modelYear;
        this.vehicleType = vehicleType;
        this.vehicleSubType = vehicleSubType;
        this.fuelType = fuelType;
        this.insuranceCompany = insuranceCompany;
        this.contactPerson = contactPerson;
        this.mobileNo = mobileNo;
        this.boughtFrom = boughtFrom;
        this.kmDriven = kmDriven;
        this.addedDate = addedDate;
        this.createdBy = createdBy;
    }
}
