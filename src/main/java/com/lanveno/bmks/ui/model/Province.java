package com.lanveno.bmks.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its 科类 list; handed back from the province picker as a Serializable extra.
 */
public class Province implements Serializable {
    private String provinceId;
    private String provinceName;
    public List<AosBean> aosList;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public static class AosBean implements Serializable {
        public int aos;
        public String aosName;
    }
}
