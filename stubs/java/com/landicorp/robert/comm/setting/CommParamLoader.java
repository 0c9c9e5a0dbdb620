// Stand-in for Landi's comm library (com.landicorp.robert.comm): reads link settings from a class-path XML
// resource of elements <connectNum>, <connectOutTime>, <mtu>; defaults when the resource is absent.
package com.landicorp.robert.comm.setting;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class CommParamLoader<T> {
    private final String type;

    public CommParamLoader(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T LoadFromResource(String path) {
        if (!"ble".equals(type)) {
            return null;
        }
        BleCommParam param = new BleCommParam();
        InputStream in = CommParamLoader.class.getClassLoader().getResourceAsStream(path);
        if (in != null) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                NodeList nodes = root.getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    try {
                        param.set(e.getTagName(), Integer.parseInt(e.getTextContent().trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return (T) param;
    }
}
