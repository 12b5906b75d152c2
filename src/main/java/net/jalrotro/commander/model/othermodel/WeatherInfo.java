/*
 * Holds weather readings as strings, each null until set. getDayWeather merges the day and night
 * types into one text, and toString concatenates every field with short labels.
 */
package net.jalrotro.commander.model.othermodel;

public class WeatherInfo {
    public String wendu;

    public String fengli;

    public String shidu;
    public String  dayType;


    public String updatetime;//更新时间
    public String nightType;
    public String suitDetail;
    public String cityName;
    public String fengxiang;


    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getFengli() {
        return fengli;
    }

    public void setFengli(String fengli) {
        this.fengli = fengli;
    }

    public String getShidu() {
        return shidu;
    }

    public void setShidu(String shidu) {
        this.shidu = shidu;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getNightType() {
        return nightType;
    }

    public void setNightType(String nightType) {
        this.nightType = nightType;
    }

    public String getSuitDetail() {
        return suitDetail;
    }

    public void setSuitDetail(String suitDetail) {
        this.suitDetail = suitDetail;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    /**
     * Returns empty text when dayType is null and a single type when day and night match.
     * Otherwise it joins both with 转, so day A and night B give A转B.
     */
    public String getDayWeather(){
        if(this.dayType == null) return "";
        if(dayType.equals(nightType)){
            return dayType;
        }
        return dayType+"转"+nightType;
    }


    /**
     * fengli, shidu, fengxiang and suitDetail are appended without labels or separators, and any
     * null field appears as the text null.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(this.updatetime).append("温度：").append(wendu).append("风力：")
                .append(fengli).append(shidu).append(fengxiang)
                .append("白天：").append(dayType).append("晚上：").append(nightType)
                .append(suitDetail);
        return sb.toString();
    }

    public String getFengxiang() {
        return fengxiang;
    }

    public void setFengxiang(String fengxiang) {
        this.fengxiang = fengxiang;
    }
}
