/*
 * Holds one pay record as eighteen strings that all start empty: the person, month, amounts due,
 * subsidies, bonus, deductions, tax, the actual amount, the issuing bank and other values.
 */
package com.quavovik.zhukeyunfu.bean;

public class Salarys {


    public String ID="";
    public String PEOPLENAME="";
    public String MOUTH="";
    /**
     * The amounts are kept as text, so any arithmetic needs parsing first; for example,
     * Double.parseDouble on the empty default throws NumberFormatException.
     */
    public String AMOUNTDUE="";
    public String SUBSIDIZEDWAGES="";
    public String BONUS="";
    public String SOCIALSECURITY="";
    public String ACTUALAMOUNT="";
    public String CREATE_DATE="";
    public String ISSUINGBANK="";
    public String PARAM1="";
    public String IDENTIFICATION="";
    public String WAGEAMOUNT="";
    public String SALARYSTANDARDS="";
    public String PERSONALINCOMETAX="";
    public String MEALFEE="";
    public String DAILYACTIONDEDUCTIONS="";
    public String ALIMONY="";

    @Override
    public String toString() {
        // The first twelve values are printed inside quotes, and the last six, from WAGEAMOUNT on,
        // are printed bare.
        return "Salarys{" +
                "ID='" + ID + '\'' +
                ", PEOPLENAME='" + PEOPLENAME + '\'' +
                ", MOUTH='" + MOUTH + '\'' +
                ", AMOUNTDUE='" + AMOUNTDUE + '\'' +
                ", SUBSIDIZEDWAGES='" + SUBSIDIZEDWAGES + '\'' +
                ", BONUS='" + BONUS + '\'' +
                ", SOCIALSECURITY='" + SOCIALSECURITY + '\'' +
                ", ACTUALAMOUNT='" + ACTUALAMOUNT + '\'' +
                ", CREATE_DATE='" + CREATE_DATE + '\'' +
                ", ISSUINGBANK='" + ISSUINGBANK + '\'' +
                ", PARAM1='" + PARAM1 + '\'' +
                ", IDENTIFICATION='" + IDENTIFICATION + '\'' +
                ", WAGEAMOUNT=" + WAGEAMOUNT +
                ", SALARYSTANDARDS=" + SALARYSTANDARDS +
                ", PERSONALINCOMETAX=" + PERSONALINCOMETAX +
                ", MEALFEE=" + MEALFEE +
                ", DAILYACTIONDEDUCTIONS=" + DAILYACTIONDEDUCTIONS +
                ", ALIMONY=" + ALIMONY +
                '}';
    }
}
