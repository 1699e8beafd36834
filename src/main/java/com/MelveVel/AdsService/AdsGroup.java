/*
 * An empty type that XStream maps to the element name AdsGroup.
 */
package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AdsGroup")
public class AdsGroup {
}
