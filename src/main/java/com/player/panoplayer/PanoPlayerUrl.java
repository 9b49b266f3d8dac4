/*
 * Builds or locates the scene description a panorama player loads, then turns it into ManagerData.
 * The Set* methods each fill one of three XML templates with a preview URL, an image type and an
 * image URL, and store the result in xmlstring, so the last call made wins. setXmlContent,
 * setXmlUrl and setManagerData supply other sources. ParserManagerData picks the first source that
 * is present and passes the result to a callback: inline XML, then XML fetched from xmlurl, then a
 * preset ManagerData, otherwise null. The static filterUrl helpers prefix a base path onto URLs.
 */
package com.player.panoplayer;

import android.text.TextUtils;

import com.player.data.ManagerData;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.Preview;
import com.player.engine.TextLoader;
import com.player.parser.ManagerDataParser;

/**
 * 全景播放URL的处理 参数转XML xmlurl data
 */
public class PanoPlayerUrl {
    private String xmlurl = "";
    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so xmlurl or managerData is used
     * until a Set* method or setXmlContent fills it.
     */
    private String xmlstring;
    private String xmltemplate = "";
    private String PanoPlayer_360 = "";
    private String PanoPlayer_360Wangle = "";

    private ManagerData managerData;
    /**
     * Passed unchanged to ManagerDataParser, so it must be set before ParserManagerData runs to
     * take effect.
     */
    String basePath;

    public void setBasePath(String basePath) {
        this.basePath=basePath;
    }

    public PanoPlayerUrl() {
        // The three %s placeholders are, in order, the preview url, the image type and the image
        // url, and every build method passes its format arguments in that same order.
        xmltemplate += "<DetuVr>";
        xmltemplate += "   <settings init=\"pano1\" initmode=\"default\"  enablevr=\"false\"  title=\"\"/>";
        xmltemplate += "   <scenes>";
        xmltemplate += "   \t<scene name=\"pano1\"  title=\"\"   thumburl=\"\"   >";
        xmltemplate += "        <preview url=\"%s\" type=\"CUBESTRIP\" />";
        xmltemplate += "        <image type=\"%s\" url=\"%s\" >";
        xmltemplate += "        </image> ";
        xmltemplate += "   \t</scene>";
        xmltemplate += "   </scenes>";
        xmltemplate += "</DetuVr>";

        //构建360XML 参数
        PanoPlayer_360 = "<DetuVr> <settings init=\"pano1\" initmode=\"default\" enablevr=\"false\"  title=\"\" /><scenes>\t<scene name=\"pano1\"  title=\"\" thumburl=\"\"   ><preview url=\"%s\" type=\"CUBESTRIP\" /><image type=\"%s\" url=\"%s\" rz=\"-90\" ry=\"-90\" device=\"360\" /><view hlookat=\"-90\" hlookatmin=\"-170\" hlookatmax=\"-10\" vlookat=\"0\" vlookatmin=\"-50\" vlookatmax=\"50\" fov=\"65\" fovmin=\"20\" defovmax=\"95\" gyroEnable=\"false\" viewmode=\"fisheye\" /> </scene></scenes></DetuVr>";
        // The preview type is left empty here, and the image carries the fixed a, b, c and d
        // attributes.
        PanoPlayer_360Wangle = "<DetuVr> <settings init=\"pano1\" initmode=\"default\" enablevr=\"false\"  title=\"\"/><scenes><scene name=\"pano1\"  title=\"\"    thumburl=\"\"   ><preview url=\"%s\" type=\"\" /><image type=\"%s\" url=\"%s\" a=\"0.0250\" b = \"0.0\" c = \"-0.195\" d = \"1.1\" ></image> </scene></scenes></DetuVr>";

    }


    public void SetCubeUrlImage(String cubestripurl, String previewurl) {
        Image image = new Image();
        image.url = cubestripurl;
        image.type = "cube";

        Preview preview = new Preview();
        preview.url = previewurl;

        buildImageXml(image, preview);
    }


    public void SetSphereUrlImage(String spherestripurl, String previewurl) {
        Image image = new Image();
        image.url = spherestripurl;
        image.type = "sphere";

        Preview preview = new Preview();
        preview.url = previewurl;

        buildImageXml(image, preview);
    }

    /**
     * 设置 wangle 图片
     */
    public void SetWImageUrl(String wimageurl) {
        Image image = new Image();
        image.url = wimageurl;
        image.type = "wangle";

        Preview preview = new Preview();
        preview.url = "";

        buildWangleXml(image, preview);
    }


    /**
     * 设置 wangle 视频
     */
    public void SetWVideoUrl(String wvideourl) {
        Image image = new Image();
        image.url = wvideourl;
        image.type = "wvideo";

        Preview preview = new Preview();
        preview.url = "";

        buildWangleXml(image, preview);
    }


    public void SetVideoUrlImage(String videourl, String previewurl) {
        Image image = new Image();
        image.url = videourl;
        image.type = "video";

        Preview preview = new Preview();
        preview.url = previewurl;

        buildImageXml(image, preview);
    }


    public void Set360VideoUrl(String videourl) {
        Image image = new Image();
        image.url = videourl;
        image.type = "video";

        Preview preview = new Preview();
        preview.url = "";

        build360Xml(image, preview);
    }


    public void Set360ImageUrl(String imageurl) {
        Image image = new Image();
        image.url = imageurl;
        image.type = "sphere";

        Preview preview = new Preview();
        preview.url = "";

        build360Xml(image, preview);
    }


    /**
     * 构建 360全景 Xml
     *
     * @param image
     * @param preview
     */
    private void build360Xml(Image image, Preview preview) {
        // Both URLs are HTML-escaped so that characters such as & or quotes cannot break the XML
        // attribute, e.g. "a.mp4?x=1&y=2" becomes "a.mp4?x=1&amp;y=2". The type is inserted raw
        // because callers pass only fixed literals.
        xmlstring = String.format(PanoPlayer_360, TextUtils.htmlEncode(preview.url), image.type, TextUtils.htmlEncode(image.url));
    }


    private void buildImageXml(Image image, Preview preview) {
        xmlstring = String.format(xmltemplate, TextUtils.htmlEncode(preview.url), image.type, TextUtils.htmlEncode(image.url));
    }


    private void buildWangleXml(Image image, Preview preview) {
        xmlstring = String.format(PanoPlayer_360Wangle, TextUtils.htmlEncode(preview.url), image.type, TextUtils.htmlEncode(image.url));
    }

    /**
     * 设置 PanoPlayer 初始化的XML
     *
     * @param xmlstring
     */
    public void setXmlContent(String xmlstring) {
        this.xmlstring = xmlstring;
    }


    /**
     * 设置 xmlurl 用于加载数据
     *
     * @param xmlurl
     */
    public void setXmlUrl(String xmlurl) {
        this.xmlurl = xmlurl;
    }


    public void setManagerData(ManagerData managerData) {
        this.managerData = managerData;
    }

    public void ParserManagerData(final PanoPlayerParserCallBack back) {
        // Inline XML takes priority, so calling setXmlUrl after a Set* method has no effect while
        // xmlstring is non-empty.
        if (!TextUtils.isEmpty(xmlstring)) {
            ManagerData managerData=new ManagerDataParser().parse(xmlstring,basePath);
            back.Success(managerData);
        } else if (!TextUtils.isEmpty(xmlurl)) {
            // The load is asynchronous, so back is called later, and only from the loader's
            // Success, rather than before this method returns.
            TextLoader.loadText(xmlurl, new TextLoader.TextCallback() {
                @Override
                public void Success(String result) {
                    ManagerData managerData=new ManagerDataParser().parse(result,basePath);
                    back.Success(managerData);
                }
            });
        } else if (managerData != null) {
            back.Success(managerData);
        } else {
            // The callback still fires when no source is set, so every Success implementation must
            // handle a null ManagerData.
            back.Success(null);
        }

    }


    /**
     * A base class with a no-op Success, which callers subclass to receive the parsed data.
     */
    public static class PanoPlayerParserCallBack {
        public void Success(ManagerData managerData) {

        }
    }



    public static final String filterUrl(String url,String basePath){
        if(url.startsWith("/")||url.startsWith("\\")){
            return basePath+url;
        }
        return  url;
    }

    public static final String filterUrl(ManagerData managerData,String url){
        // Unlike the other overload, this one prefixes any url when a base path is present,
        // whatever it starts with: basePath "dir/" and "x.jpg" give "dir/x.jpg". The url is
        // returned unchanged when managerData is null or its basePath is empty.
        if(managerData!=null&&!TextUtils.isEmpty(managerData.basePath)){
            return managerData.basePath+url;
        }
        return  url;
    }



}
