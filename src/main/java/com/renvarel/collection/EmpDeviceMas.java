package com.renvarel.collection;

/**
 * Employee and device record of the logged-in user (Utils.edm), in the column order
 * Utils.copyResultsetToEmpDeviceMasClass reads it. activeoperation "P" means payment collection.
 */
public class EmpDeviceMas {

    /**
     * All fields stay null until a record is copied in; MainActivity checks empcode for that.
     */
    public String empcode, emppassword, adminpassword, imeino, isactive, activeuser,
            activeoperation, activemode, operationtype, bc_name;
}
