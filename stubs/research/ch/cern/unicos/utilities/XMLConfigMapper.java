/*
 * Stand-in for the host framework's XMLConfigMapper, which the host that loads the plug-in provides.
 * Only the members that the plug-in calls: it loads an XML file with the JDK's DOM parser, sets the
 * Value attribute of the element that a path names, and writes the file back.
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Maps an XML configuration file for reading and changing its values.
 */
public class XMLConfigMapper {

   /**
    * The file the configuration was loaded from.
    */
   private final File file;

   /**
    * The loaded document.
    */
   private final Document document;

   /**
    * Constructor for the mapper.
    * @param file The file the configuration was loaded from
    * @param document The loaded document
    */
   private XMLConfigMapper(File file,
                           Document document) {
      this.file = file;
      this.document = document;
   }

   /**
    * Loads the configuration anew from the resource.
    * @param resource The XML file to load
    * @return The mapper for the loaded file
    * @throws IOException If the file cannot be read or parsed
    */
   public static XMLConfigMapper getFreshXMLConfig(Resource resource) throws IOException {
      final File file = resource.getFile();
      try {
         return new XMLConfigMapper(file, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
      } catch (ParserConfigurationException | SAXException e) {
         throw new IOException("Cannot read " + file, e);
      }
   }

   /**
    * Sets the Value attribute of the element that the path names. A predicate [name='X'] matches
    * the element whose Name attribute is X.
    * @param path The XPath of the element
    * @param value The new value
    */
   public void setNodeValue(String path,
                            Object value) {
      final Element element;
      try {
         element = (Element) XPathFactory.newInstance().newXPath()
               .evaluate(path.replace("[name=", "[@Name="), document, XPathConstants.NODE);
      } catch (XPathExpressionException e) {
         throw new IllegalArgumentException("Invalid path " + path, e);
      }
      if (element == null) {
         throw new IllegalArgumentException("No element at " + path);
      }
      element.setAttribute("Value", String.valueOf(value));
   }

   /**
    * Writes the configuration back to the file it was loaded from.
    * @throws IOException If the file cannot be written
    */
   public void saveXML() throws IOException {
      try {
         TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
      } catch (TransformerException e) {
         throw new IOException("Cannot write " + file, e);
      }
   }
}
