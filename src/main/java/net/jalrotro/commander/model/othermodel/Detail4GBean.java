/*
 * Plain holder for one cellular link's details: ip, provider, state, celluarType and the int
 * readings level, dbm and asu. Each value is a public field with a matching getter and setter, and
 * no method checks or converts what it stores, so any int or null string is kept as given.
 */
package net.jalrotro.commander.model.othermodel;

/**
 * 链路详细信息
 */
public class Detail4GBean {
    public String ip;
    public String provider;
    public int state;
    public String celluarType;
    public int level;
    public int dbm;
    public int asu;

    public int getAsu() {
        return asu;
    }

    public void setAsu(int asu) {
        this.asu = asu;
    }

    public String getCelluarType() {
        return celluarType;
    }

    public void setCelluarType(String celluarType) {
        this.celluarType = celluarType;
    }

    public int getDbm() {
        return dbm;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // The text is labelled State4GBean and lists only provider, celluarType, level, dbm and
        // asu. It leaves out ip and state, so two beans that differ only in those print the same.
        return "State4GBean{" +
                "provider='" + provider + '\'' +
                ", celluarType='" + celluarType + '\'' +
                ", level=" + level +
                ", dbm=" + dbm +
                ", asu=" + asu +
                '}';
    }
}
