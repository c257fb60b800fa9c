package com.evsanor.pressreader.android.core.dalravan.data.model;

import java.util.List;

/**
 * The sponsored-access (hotzone) configuration as SponsorshipManager/GetDalravan answers it:
 * whether the reader is inside a sponsored hotzone, the sponsor's name and logo, and the cids of
 * the titles the sponsor opens (empty outside a hotzone). Read from JSON by Retrofit's converter.
 */
public class DalraVanConfigurationDto {
    public boolean isActive;
    public String name;
    public String logoUrl;
    public List<String> cids;
}
