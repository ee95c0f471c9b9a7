/*
 * Holds a configuration profile: version, time zones, an AboutUs block, a flag string and three
 * raw lists. toString joins every list entry and the AboutUs text into one line.
 */
package com.milalix.locker.common.bean;

import java.util.List;

public class LockConfigProfile{
    public String configProfileVer;
    public String timeZones;
    public AboutUs aboutUS;
    public String autoGetEmergency;
    /**
     * Raw lists: toString casts addressCode entries to ProvinceItem, agesCode entries to AgesItem
     * and imgCollectionCode entries to ImgCollectionItem, so each list must hold only that type.
     */
    public List addressCode = null;
    public List agesCode = null;
    public List imgCollectionCode = null;
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // toString has no null checks, so all three lists and aboutUS must be set before it is
        // called; only their entries, not field labels, are appended.
        for(int i=0;i<addressCode.size();i++){
            sb.append(((ProvinceItem)addressCode.get(i)).toString());
        }
        for(int i=0;i<agesCode.size();i++){
            sb.append(((AgesItem)agesCode.get(i)).toString());
        }
        for(int i=0;i<imgCollectionCode.size();i++){
            sb.append(((ImgCollectionItem)imgCollectionCode.get(i)).toString());
        }
        return "LockConfigProfile [configProfileVer=" + configProfileVer + ",  timeZones=" + timeZones
                + ",  autoGetEmergency=" + autoGetEmergency + sb.toString() + aboutUS.toString() + "]";
    }
}
