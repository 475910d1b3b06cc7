/*
 * Serializable bean for one customer's profile record, built only of plain get/set pairs with no
 * validation or derived values. Most fields are Strings, including ones that look numeric, such as
 * needMoney, salary, familyNum and sonsNum. The id, status and userId fields are int and read 0
 * when never set, so an unset value cannot be told apart from a real 0. The accessors are grouped
 * with the Value fields first, not in declaration order.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

public class CustomerAuthData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 6117981185075338307L;

    /**
     * Fields run in alphabetical order, with each Value field placed after its partner.
     * workYearsValue, commonProfessional and commonProfessionalValue are added at the end, outside
     * that order.
     */
    private String birthday;
    private String channel;
    private String companyAddress;
    private String companyName;
    private String companyNet;
    private String companyTel;
    private String crtHost;
    private String crtName;
    /**
     * crtTime and updTime are kept as unparsed Strings, so no date format is checked or enforced
     * here.
     */
    private String crtTime;
    private String crtUser;
    /**
     * Each setter writes only its own field. Setting education leaves educationValue unchanged, so
     * a caller that edits one side of such a pair must update the other to keep them matching.
     */
    private String education;
    /**
     * 学历 对应字段是education
     */
    private String educationValue;
    /**
     * email is stored as given; no format check happens anywhere in this bean.
     */
    private String email;
    private String familyAddress;
    private String familyNum;
    /**
     * 家庭人数 对应字段familyNum
     */
    private String familyNumValue;
    /**
     * Being int, id reads 0 for a record that never received one.
     */
    private int id;
    private String jobName;
    /**
     * 职位 对应字段 jobName
     */
    private String jobNameValue;
    private String marriage;
    /**
     * 婚姻状况 对应字段marriage
     */
    private String marriageValue;
    private String moneyToDo;
    /**
     * 请说明此次贷款的用途 对应字段 moneyToDo
     */
    private String moneyToDoValue;
    private String motherName;
    /**
     * needMoney is text, not a number. For example, "900".compareTo("1000") is positive because
     * '9' sorts after '1', so parse it before any comparison or arithmetic.
     */
    private String needMoney;
    /**
     * 你需要的贷款金额 对应字段needMoney
     */
    private String needMoneyValue;
    private String religious;
    /**
     * 宗教信仰 对应字段religious
     */
    private String religiousValue;
    /**
     * salary has the same text-versus-number rule as needMoney.
     */
    private String salary;
    /**
     * 收入  对应字段 salary
     */
    private String salaryValue;

    /**
     * sonsNum and familyNum are Strings too. An empty or non-numeric value passes through the
     * setter and only fails when a caller parses it.
     */
    private String sonsNum;
    /**
     * 子女数量 对应字段sonsNum
     */
    private String sonsNumValue;
    /**
     * status is a bare int with no constants or range defined here, so any value is accepted.
     */
    private int status;
    private String updHost;
    private String updName;
    private String updTime;
    private String updUser;
    /**
     * userId reads 0 when never set, the same as id.
     */
    private int userId;
    /**
     * workYears pairs with workYearsValue under the same naming as the commented pairs above. Its
     * setter likewise leaves the partner untouched.
     */
    private String workYears;
    private String workYearsValue;
    /**
     * commonProfessional and commonProfessionalValue follow that same pairing, and each setter
     * changes only its own field.
     */
    private String commonProfessional;
    private String commonProfessionalValue;

    public String getEducationValue() {
        return educationValue;
    }

    public void setEducationValue(String educationValue) {
        this.educationValue = educationValue;
    }

    public String getMarriageValue() {
        return marriageValue;
    }

    public void setMarriageValue(String marriageValue) {
        this.marriageValue = marriageValue;
    }

    public String getReligiousValue() {
        return religiousValue;
    }

    public void setReligiousValue(String religiousValue) {
        this.religiousValue = religiousValue;
    }

    public String getJobNameValue() {
        return jobNameValue;
    }

    public void setJobNameValue(String jobNameValue) {
        this.jobNameValue = jobNameValue;
    }

    public String getNeedMoneyValue() {
        return needMoneyValue;
    }

    public void setNeedMoneyValue(String needMoneyValue) {
        this.needMoneyValue = needMoneyValue;
    }

    public String getMoneyToDoValue() {
        return moneyToDoValue;
    }

    public void setMoneyToDoValue(String moneyToDoValue) {
        this.moneyToDoValue = moneyToDoValue;
    }

    public String getSonsNumValue() {
        return sonsNumValue;
    }

    public void setSonsNumValue(String sonsNumValue) {
        this.sonsNumValue = sonsNumValue;
    }

    public String getFamilyNumValue() {
        return familyNumValue;
    }

    public void setFamilyNumValue(String familyNumValue) {
        this.familyNumValue = familyNumValue;
    }

    public String getSalaryValue() {
        return salaryValue;
    }

    public void setSalaryValue(String salaryValue) {
        this.salaryValue = salaryValue;
    }

    public String getWorkYearsValue() {
        return workYearsValue;
    }

    public void setWorkYearsValue(String workYearsValue) {
        this.workYearsValue = workYearsValue;
    }

    public String getCommonProfessional() {
        return commonProfessional;
    }

    public void setCommonProfessional(String commonProfessional) {
        this.commonProfessional = commonProfessional;
    }

    public String getCommonProfessionalValue() {
        return commonProfessionalValue;
    }

    public void setCommonProfessionalValue(String commonProfessionalValue) {
        this.commonProfessionalValue = commonProfessionalValue;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNet() {
        return companyNet;
    }

    public void setCompanyNet(String companyNet) {
        this.companyNet = companyNet;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getCrtHost() {
        return crtHost;
    }

    public void setCrtHost(String crtHost) {
        this.crtHost = crtHost;
    }

    public String getCrtName() {
        return crtName;
    }

    public void setCrtName(String crtName) {
        this.crtName = crtName;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(String familyNum) {
        this.familyNum = familyNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getMoneyToDo() {
        return moneyToDo;
    }

    public void setMoneyToDo(String moneyToDo) {
        this.moneyToDo = moneyToDo;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(String needMoney) {
        this.needMoney = needMoney;
    }

    public String getReligious() {
        return religious;
    }

    public void setReligious(String religious) {
        this.religious = religious;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSonsNum() {
        return sonsNum;
    }

    public void setSonsNum(String sonsNum) {
        this.sonsNum = sonsNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdHost() {
        return updHost;
    }

    public void setUpdHost(String updHost) {
        this.updHost = updHost;
    }

    public String getUpdName() {
        return updName;
    }

    public void setUpdName(String updName) {
        this.updName = updName;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getUpdUser() {
        return updUser;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    /**
     * Being static, this returns the class constant without an instance. JavaBeans introspection
     * does not treat it as an instance property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
