/*
 * Writes a filtered copy of a DASH manifest: it parses the file at source into a DOM, removes
 * every Representation whose numeric id is not in ids, then removes each AdaptationSet that ends
 * up with none. The result is serialized unchanged otherwise to the file at output. Removals are
 * gathered first and applied afterwards, because the node lists being walked are live.
 */
package app.offline;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes a copy of a downloaded manifest that keeps only the representations whose ids were
 * downloaded, and drops adaptation sets left empty.
 */
public final class MpdFilter {
    /**
     * Path of the manifest to read, opened as a File.
     */
    public final String source;
    public final String output;
    /**
     * Representation ids to keep; an empty array keeps none, so every adaptation set is removed.
     */
    public final int[] ids;

    public MpdFilter(String source, String output, int[] ids) {
        this.source = source;
        this.output = output;
        this.ids = ids;
    }

    public void writeFiltered() throws IOException, ParserConfigurationException, TransformerException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the "*" namespace lookups below match MPD elements whatever
        // namespace the manifest declares.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new File(source));
        NodeList sets = doc.getElementsByTagNameNS("*", "AdaptationSet");
        List<Element> emptySets = new ArrayList<>();
        for (int i = 0; i < sets.getLength(); i++) {
            Element set = (Element) sets.item(i);
            NodeList reps = set.getElementsByTagNameNS("*", "Representation");
            int count = reps.getLength();
            // Collected first because reps is live: removing during the loop would shift the
            // indices and skip elements.
            List<Element> drop = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                Element rep = (Element) reps.item(j);
                // The id attribute must parse as an int, or NumberFormatException escapes; a
                // missing attribute gives an empty string, which also throws.
                if (!kept(Integer.parseInt(rep.getAttribute("id")))) drop.add(rep);
            }
            for (Element rep : drop) set.removeChild(rep);
            // With ids {1, 3}, a set holding representations 1 and 2 drops only 2 and stays; a set
            // holding only 4 drops 1 of 1 and is marked. A set with no representations also
            // matches, since 0 equals 0.
            if (drop.size() == count) emptySets.add(set);
        }
        // Removed after the loop, because sets is also a live list.
        for (Element set : emptySets) set.getParentNode().removeChild(set);
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(output)));
    }

    /**
     * Linear scan, which is enough for a handful of downloaded ids.
     */
    private boolean kept(int id) {
        for (int k : ids) {
            if (k == id) return true;
        }
        return false;
    }
}
