/*
 * Ad is one advertisement as XStream reads it, under the element names Id, Title, Description and
 * Link. The class has only getters, so XStream fills its fields when it reads the XML.
 */
package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Ad")
public class Ad {

    @XStreamAlias("Id")
    private int id;
    @XStreamAlias("Title")
    private String title;
    @XStreamAlias("Description")
    private String description;
    @XStreamAlias("Link")
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
