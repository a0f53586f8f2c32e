/*
 * Holds one entry of a filter list: a preview image resource ID, a display label, a
 * GPUImageFilterTools filter type and an int setting. Every field can be changed through its
 * setter. Ultil.prepareFilter builds the full list of these.
 */
package com.belnovex.photogallery.os10.object;

import com.belnovex.photogallery.os10.util.GPUImageFilterTools;

public class FilterObject {

    private int imgFilter;
    private String nameFilter;
    private GPUImageFilterTools.FilterType filter;
    /**
     * In prepareFilter this is 0, a plain number such as 86 for SATURATION, or a drawable resource
     * ID for most blend types and every I_ type; only the filter type tells which kind it holds.
     */
    private int values;

    public FilterObject(int imgFilter, String nameFilter, GPUImageFilterTools.FilterType filter, int values) {
        this.imgFilter = imgFilter;
        this.nameFilter = nameFilter;
        this.filter = filter;
        this.values = values;
    }

    public int getImgFilter() {
        return imgFilter;
    }

    public void setImgFilter(int imgFilter) {
        this.imgFilter = imgFilter;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    public GPUImageFilterTools.FilterType getFilter() {
        return filter;
    }

    public void setFilter(GPUImageFilterTools.FilterType filter) {
        this.filter = filter;
    }

    public int getValues() {
        return values;
    }

    public void setValues(int values) {
        this.values = values;
    }
}
