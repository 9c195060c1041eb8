/*
 * Builds the whole game setup from data/layout.xml in one constructor pass. It parses the DOM and
 * copies each section's attributes into public fields. Artifact, marker, geomarker and sprite
 * elements become objects in vectors that other code reads directly. Every vertical coordinate
 * from the file is stored as 1 - y, so a file value of 0.2 ends up as 0.8. getChild and findText
 * search direct children only, while getElementsByTagName searches the whole subtree. The four
 * sounds are static and are reloaded by each new GameState.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameState {
    public static final String zeroText = "Define the game area";
    static Sound beep1;
    static Sound found;
    static Sound tada;
    static Sound bad;
    /**
     * Starts at GOING_NW; nothing in this class changes it.
     */
    public GZState gZState = GZState.GOING_NW;
    public Vector<Artifact> artifacts;
    public Vector<Marker> geoMarkers;
    public Vector<Marker> moleMarkers;
    public Vector<Flag> flags;
    public String metalImage;
    public int metalTime;
    public int metalScore;
    public String squirrelImageName;
    public int squirrelTime;
    public int squirrelScore;
    /**
     * Created inside the constructor's try block, like diggorySprites, so it stays null if loading
     * fails before the squirrel section.
     */
    public Vector<Sprite> squirrelSprites;
    public int moleTime;
    public int moleScore;
    public String moleImageName;
    public String dropImageName;
    public int dropTime;
    public int dropScore;
    public Vector<Sprite> diggorySprites;
    public String geofizzImage;
    public String geofizzTopImage;
    public int geoTime;
    public int geoScore;
    public String metalText;
    public String geoText;
    public String moleText;
    public String dropText;
    public String squirrelText;
    public String videoPath;

    /**
     * Load the game setup from an XML file
     */
    public GameState() {
        log("new gamestate object created");
        // The four vectors are created before the try block, so they exist even when loading fails
        // partway.
        artifacts = new Vector<>();
        geoMarkers = new Vector<>();
        moleMarkers = new Vector<>();
        flags = new Vector<>();

        // Declared outside the try so the finally block can close it; StreamUtils.closeQuietly
        // skips the null left when the read itself fails.
        InputStream in = null;
        try {
            in = Gdx.files.internal("data/layout.xml").read();


            // Any exception from here on jumps to the catch, and every field assigned after the
            // failing step keeps its default. Causes include a missing element, a missing or
            // non-numeric attribute, or a failed asset load.
            DocumentBuilderFactory dbFactory
                    = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(in);
            doc.getDocumentElement().normalize();


            // item(0) takes the first metal element in the document; if there is none, the cast
            // gives null and the next line throws, which ends loading.
            Element metalElement = (Element) doc.getElementsByTagName("metal").item(0);
            metalImage = metalElement.getAttribute("image");
            metalTime = Integer.parseInt(metalElement.getAttribute("time"));
            metalScore = Integer.parseInt(metalElement.getAttribute("score"));


            // Artifact elements are collected from anywhere in the document, and each needs all
            // seven numeric attributes; addArtifact flips y, y1 and y2.
            NodeList nList = doc.getElementsByTagName("artifact");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String image = eElement.getAttribute("image");
                    float x = Float.parseFloat(eElement.getAttribute("x"));
                    float y = Float.parseFloat(eElement.getAttribute("y"));
                    float x1 = Float.parseFloat(eElement.getAttribute("x1"));
                    float y1 = Float.parseFloat(eElement.getAttribute("y1"));
                    float x2 = Float.parseFloat(eElement.getAttribute("x2"));
                    float y2 = Float.parseFloat(eElement.getAttribute("y2"));
                    int points = Integer.parseInt(eElement.getAttribute("points"));
                    addArtifact(image, x, y, x1, y1, x2, y2, points);
                }
            }

            Element squirrelElement = (Element) doc.getElementsByTagName("squirrel").item(0);
            squirrelImageName = squirrelElement.getAttribute("image");
            squirrelTime = Integer.parseInt(squirrelElement.getAttribute("time"));
            squirrelScore = Integer.parseInt(squirrelElement.getAttribute("score"));

            squirrelSprites = new Vector<Sprite>();
            // Collects every sprite descendant of the squirrel element, nested ones included, in
            // document order, which becomes the order of squirrelSprites.
            nList = squirrelElement.getElementsByTagName("sprite");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String image = eElement.getAttribute("image");
                    // getChild returns null when the sprite has no start child; the following
                    // getAttribute then throws and aborts the rest of the load.
                    Element eStart = getChild(eElement, "start");
                    float x1 = Float.parseFloat(eStart.getAttribute("x1"));
                    // Both corners are flipped: a start with y1 0.1 and y2 0.4 becomes a RectF
                    // built with y1 0.9 and y2 0.6.
                    float y1 = 1f - Float.parseFloat(eStart.getAttribute("y1"));
                    float x2 = Float.parseFloat(eStart.getAttribute("x2"));
                    float y2 = 1f - Float.parseFloat(eStart.getAttribute("y2"));
                    RectF start = new RectF(x1, y1, x2, y2);
                    Element eEnd = getChild(eElement, "end");
                    x1 = Float.parseFloat(eEnd.getAttribute("x1"));
                    y1 = 1f - Float.parseFloat(eEnd.getAttribute("y1"));
                    x2 = Float.parseFloat(eEnd.getAttribute("x2"));
                    y2 = 1f - Float.parseFloat(eEnd.getAttribute("y2"));
                    RectF end = new RectF(x1, y1, x2, y2);
                    log("adding sprite with image " + image);
                    squirrelSprites.add(new Sprite(start, end, image));
                }
            }

            Element moleElement = (Element) doc.getElementsByTagName("mole").item(0);
            moleTime = Integer.parseInt(moleElement.getAttribute("time"));
            moleScore = Integer.parseInt(moleElement.getAttribute("score"));
            moleImageName = moleElement.getAttribute("image");

            // The tag match is exact, so geomarker elements are not included, but marker elements
            // anywhere in the document are. Each becomes a mole marker whose image comes from
            // App.getBitmapFromPack.
            nList = doc.getElementsByTagName("marker");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String image = eElement.getAttribute("image");
                    float x = Float.parseFloat(eElement.getAttribute("x"));
                    float y = Float.parseFloat(eElement.getAttribute("y"));
                    int points = Integer.parseInt(eElement.getAttribute("points"));
                    log("adding marker with image " + image);
                    addMoleMarker(image, x, y, points);
                }
            }


            // Geo markers carry only a position, so they get no image and zero points.
            nList = doc.getElementsByTagName("geomarker");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    float x = Float.parseFloat(eElement.getAttribute("x"));
                    float y = Float.parseFloat(eElement.getAttribute("y"));
                    addGeoMarker(x, y);
                }
            }


            // Read the same way as the squirrel section; its values go into the drop fields.
            Element diggoryElement = (Element) doc.getElementsByTagName("diggory").item(0);
            dropImageName = diggoryElement.getAttribute("image");
            dropTime = Integer.parseInt(diggoryElement.getAttribute("time"));
            dropScore = Integer.parseInt(diggoryElement.getAttribute("score"));

            diggorySprites = new Vector<Sprite>();
            nList = diggoryElement.getElementsByTagName("sprite");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String image = eElement.getAttribute("image");
                    Element eStart = getChild(eElement, "start");
                    float x1 = Float.parseFloat(eStart.getAttribute("x1"));
                    float y1 = 1f - Float.parseFloat(eStart.getAttribute("y1"));
                    float x2 = Float.parseFloat(eStart.getAttribute("x2"));
                    float y2 = 1f - Float.parseFloat(eStart.getAttribute("y2"));
                    RectF start = new RectF(x1, y1, x2, y2);
                    Element eEnd = getChild(eElement, "end");
                    x1 = Float.parseFloat(eEnd.getAttribute("x1"));
                    y1 = 1f - Float.parseFloat(eEnd.getAttribute("y1"));
                    x2 = Float.parseFloat(eEnd.getAttribute("x2"));
                    y2 = 1f - Float.parseFloat(eEnd.getAttribute("y2"));
                    RectF end = new RectF(x1, y1, x2, y2);
                    log("adding sprite with image " + image);
                    diggorySprites.add(new Sprite(start, end, image));
                }
            }

            Element geofizzElement = (Element) doc.getElementsByTagName("geofizz").item(0);
            geofizzImage = geofizzElement.getAttribute("image");
            geofizzTopImage = geofizzElement.getAttribute("top_image");
            geoTime = Integer.parseInt(geofizzElement.getAttribute("time"));
            geoScore = Integer.parseInt(geofizzElement.getAttribute("score"));


            // Each text is found again by parent tag through findText; a section without a text
            // child leaves its field null.
            metalText = findText(doc, "metal", "text");
            geoText = findText(doc, "geofizz", "text");
            moleText = findText(doc, "mole", "text");
            dropText = findText(doc, "diggory", "text");
            squirrelText = findText(doc, "squirrel", "text");

            // Sounds load last, so a failure earlier in the file leaves them as an earlier
            // GameState set them, or null if none did.
            beep1 = Gdx.audio.newSound(Gdx.files.internal("data/beep.wav"));
            found = Gdx.audio.newSound(Gdx.files.internal("data/found.wav"));
            tada = Gdx.audio.newSound(Gdx.files.internal("data/good.wav"));
            bad = Gdx.audio.newSound(Gdx.files.internal("data/bad.wav"));

        } catch (Exception e) {
            Gdx.app.log("GameState", "error", e);

        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    private static void log(String s) {
        Gdx.app.log("GameState", s);
    }

    /**
     * Returns the first direct child element with the given tag name, or null if there is none;
     * deeper descendants are not searched.
     */
    private Element getChild(Element e, String child) {
        NodeList nList = e.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node nNode = nList.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                if (nNode.getNodeName().equals(child)) {
                    return (Element) nNode;
                }
            }
        }
        return null;
    }

    /**
     * Reads the text of a direct child of the first parent element in the document. The loop has
     * no break, so the last matching child wins, and no match gives null. A missing parent makes e
     * null and throws.
     */
    private String findText(Document doc, String parent, String child) {
        Element e = (Element) doc.getElementsByTagName(parent).item(0);
        String text = null;
        NodeList nList = e.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node nNode = nList.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                if (nNode.getNodeName().equals(child)) {
                    Element eElement = (Element) nNode;
                    text = eElement.getTextContent();
                }
            }
        }
        return text;
    }

    /**
     * Stores 1 - y; the four-argument Marker constructor loads the image by name.
     */
    private void addMoleMarker(String image, float x, float y, int points) {
        moleMarkers.add(new Marker(x, 1 - y, image, points));
    }

    private void addGeoMarker(float x, float y) {
        geoMarkers.add(new Marker(x, 1 - y));
    }

    /**
     * Loads a new Texture from data/ for each artifact, even for repeated image names. It flips
     * the anchor y and both rectangle y values and passes p through.
     */
    private void addArtifact(String image, float x, float y, float x1, float y1, float x2, float y2, int p) {
        artifacts.add(new Artifact(new Texture("data/" + image), x, 1 - y, new RectF(x1, 1 - y1, x2, 1 - y2), p));
    }

    /**
     * The index wraps with modulo, so callers can count upward without limit: with 3 markers, i =
     * 7 returns index 1. An empty list throws ArithmeticException, and a negative i gives a
     * negative index.
     */
    public Marker getMoleMarker(int i) {
        return moleMarkers.get(i % moleMarkers.size());
    }

    public Marker getGeoMarker(int i) {
        return geoMarkers.get(i % geoMarkers.size());
    }

    public enum GZState {GOING_NW, GOING_SE, DROPPING_FLAGS, GOING_SW}


}
