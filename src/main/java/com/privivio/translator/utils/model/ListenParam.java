/*
 * Mutable holder of a description, URL, code and tag, all filled through setters; equality and
 * hashing use description, URL and code and ignore the tag.
 */
package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.IListenParam;

public class ListenParam implements IListenParam {
    private String desc;
    private String url;
    private String code;
    private Object tag;

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListenParam that = (ListenParam) o;

        // Description and URL are compared without null checks, so both must be set on this object
        // before equals is called; only code may be null on either side.
        if (!desc.equals(that.desc)) return false;
        if (!url.equals(that.url)) return false;
        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the multiplier 31, so equal objects hash
        // alike; a null code adds 0.
        int result = desc.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }
}
