/*
 * Keeps one brand entry in eight private fields, each reached only through a getter and a setter;
 * every setter stores its argument unchanged, so null or blank values pass straight through.
 */
package com.torviza.seeyou.been.request.car;

public class CarJyBrandsList {

    private String ccbz;
    private String id;
    private String ppid;
    private String ppmc;
    private String pycx;
    private String scwz;
    /**
     * The only int field, so it reads 0 until setStatus is called, while every String field reads
     * null until its setter runs.
     */
    private int status;
    private String tpmc;

    /**
     * No setter trims, checks or copies; a getter returns exactly the last value set.
     */
    public void setCcbz(String ccbz) {
        this.ccbz = ccbz;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public void setPycx(String pycx) {
        this.pycx = pycx;
    }

    public void setScwz(String scwz) {
        this.scwz = scwz;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTpmc(String tpmc) {
        this.tpmc = tpmc;
    }

    public String getCcbz() {
        return ccbz;
    }

    public String getId() {
        return id;
    }

    public String getPpid() {
        return ppid;
    }

    public String getPpmc() {
        return ppmc;
    }

    public String getPycx() {
        return pycx;
    }

    public String getScwz() {
        return scwz;
    }

    public int getStatus() {
        return status;
    }

    public String getTpmc() {
        return tpmc;
    }
}
