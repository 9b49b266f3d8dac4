package com.lanlevan.stubserver;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The stand-in server's wedding invitations (xitie), part of the stand-in for the app's server:
 * the invitation page's XML template (http://media.invite.example/hunqing/File.xml, served at /hunqing/File.xml),
 * an invitation recorded for its user when an invitation XML made from the template is uploaded to the
 * qiniu stand-in (the upload's x:usercode; names, time and cover photo read from the XML), and get_xities,
 * the user's invitations newest first (lastid, pagesize) as Invitation/ExtentionInvitation read them.
 */
class InvitationActions {
    static final String TEMPLATE_PATH = "/hunqing/File.xml";
    static final String TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<krpano debugmode=\"false\" showerrors=\"false\">\n"
            + "  <layer name=\"invitation\" style=\"invitation\" html=\"\" parent=\"STAGE\"/>\n"
            + "  <hotspots>\n"
            + "    <hotspot name=\"pano_1\" style=\"pano\" href=\"%hotspot_1\" ath=\"-60\" atv=\"0\"/>\n"
            + "    <hotspot name=\"photo_1\" style=\"photo\" url=\"%hotspot_2\" ath=\"-30\" atv=\"0\"/>\n"
            + "    <hotspot name=\"pano_2\" style=\"pano\" href=\"%hotspot_3\" ath=\"0\" atv=\"0\"/>\n"
            + "    <hotspot name=\"photo_2\" style=\"photo\" url=\"%hotspot_4\" ath=\"30\" atv=\"0\"/>\n"
            + "    <hotspot name=\"pano_3\" style=\"pano\" href=\"%hotspot_5\" ath=\"60\" atv=\"0\"/>\n"
            + "    <hotspot name=\"photo_3\" style=\"photo\" url=\"%hotspot_6\" ath=\"90\" atv=\"0\"/>\n"
            + "  </hotspots>\n"
            + "  <data>\n"
            + "    <nameman/><namewoman/><time/><address/><addressdetail/><message/><phoneman/><phonewoman/>\n"
            + "  </data>\n"
            + "</krpano>\n";

    static void register(StubServer server) {
        final StubStore store = server.getStore();
        store.putFile(TEMPLATE_PATH, TEMPLATE.getBytes(StandardCharsets.UTF_8));

        server.action("get_xities", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String owner = ApiActions.userId(store, request);
                List<JsonObject> page = new ArrayList<>();
                for (JsonObject invitation : StubStore.page(store.invitations, "owner", owner, null, request)) {
                    page.add(StubStore.record(invitation));
                }
                return page;
            }
        });
    }

    /**
     * After qiniu's upload (its answer, with the file's url): an uploaded invitation XML (qiniu's upload callback
     * with x:usercode) becomes the user's invitation.
     */
    static void recordUpload(StubStore store, StubServer.Request request, JsonObject answer) {
        byte[] file = request.files.get("file");
        JsonObject user = store.findUser("usercode", request.param("x:usercode"));
        Element data = file == null || user == null ? null : invitationData(file);
        if (data != null) {
            String url = answer.get("url").getAsString();
            JsonObject extention = new JsonObject();
            extention.addProperty("bridegroomName", text(data, "nameman"));
            extention.addProperty("brideName", text(data, "namewoman"));
            extention.addProperty("weddingTime", text(data, "time"));
            extention.addProperty("coverPic", firstPhoto(data.getOwnerDocument()));
            JsonObject invitation = new JsonObject();
            invitation.addProperty("id", store.invitations.size() + 1);
            invitation.addProperty("owner", user.get("userid").getAsString());
            invitation.addProperty("xmlurl", url);
            invitation.add("extention", extention);
            store.invitations.add(invitation);
        }
    }

    /** The <data> element of an invitation XML made from the template, or null for any other file. */
    private static Element invitationData(byte[] file) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(file));
            NodeList data = document.getElementsByTagName("data");
            return "krpano".equals(document.getDocumentElement().getTagName()) && data.getLength() > 0 ? (Element) data.item(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Element data, String name) {
        NodeList nodes = data.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    private static String firstPhoto(Document document) {
        NodeList hotspots = document.getElementsByTagName("hotspot");
        for (int i = 0; i < hotspots.getLength(); i++) {
            String url = ((Element) hotspots.item(i)).getAttribute("url");
            if (!url.isEmpty()) {
                return url;
            }
        }
        return "";
    }
}
