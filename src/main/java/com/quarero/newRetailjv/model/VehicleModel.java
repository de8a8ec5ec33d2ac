package com.quarero.newRetailjv.model;

/**
 * One row of a vehicle picker list: a brand (audi_*), a model (moto_*) or a configuration
 * (config_model_*); config_code/config_name is the row the picker shows.
 */
public class VehicleModel {

    private String audi_code;
    private String audi_name;
    private String moto_code;
    private String moto_name;
    private String config_model_code;
    private String config_model_name;
    private String config_code;
    private String config_name;

    public String getAudi_code() {
        return audi_code;
    }

    public String getAudi_name() {
        return audi_name;
    }

    public String getMoto_code() {
        return moto_code;
    }

    public String getMoto_name() {
        return moto_name;
    }

    public String getConfig_model_code() {
        return config_model_code;
    }

    public String getConfig_model_name() {
        return config_model_name;
    }

    public void setConfig_code(String config_code) {
        this.config_code = config_code;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    /**
     * The options picker shows each item's text, which is the configuration name.
     */
    @Override
    public String toString() {
        return config_name;
    }
}
