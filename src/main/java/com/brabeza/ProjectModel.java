/*
 * Loads a document from XML into options, resources and entries, keeps track of the selected
 * entry, and writes the same structure back. load reads options, then resources, then entries,
 * each in file order. saveTo rebuilds the tree in that order from the live collections the getters
 * hand out, so changes made through getEntries, getResources or getOptions are what gets saved.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The open document: its name, first day of the week, search options, resources with their
 * groups, and entries with their annotations. It is read from and written to an XML file
 * (the format is described in the README).
 */
public class ProjectModel {
    /**
     * Minute precision: a date's seconds and milliseconds are lost on save and come back as zero.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Runs parallel to ATTRIBUTE_FIELDS: the i-th attribute holds the i-th field number.
     */
    private static final String[] ATTRIBUTES = {"name", "type", "resource", "status", "folder", "file"};
    private static final int[] ATTRIBUTE_FIELDS = {
        EntryTarget.NAME, EntryTarget.TYPE, EntryTarget.RESOURCE, EntryTarget.STATUS, EntryTarget.FOLDER, EntryTarget.FILE
    };

    private String displayName = "";
    private int firstDayOfWeek = Calendar.MONDAY;
    private final Map<String, String> options = new LinkedHashMap<>();
    private final LinkedList<ResourceEntry> resources = new LinkedList<>();
    private final List<EntryTarget> entries = new ArrayList<>();
    private EntryTarget selected = null;

    public static ProjectModel load(String path) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // External entities are switched off before the file is parsed.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Element root = builder.build(new File(path)).getRootElement();
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        ProjectModel p = new ProjectModel();
        // The file name is used when there is no name attribute.
        p.displayName = root.getAttributeValue("name", new File(path).getName());
        // The default 2 equals Calendar.MONDAY. A non-numeric value throws NumberFormatException
        // out of load.
        p.firstDayOfWeek = Integer.parseInt(root.getAttributeValue("firstDayOfWeek", "2"));
        for (Object o : root.getChildren("option")) {
            Element e = (Element) o;
            p.options.put(e.getAttributeValue("name"), e.getAttributeValue("value"));
        }
        for (Object o : root.getChildren("resource")) {
            Element e = (Element) o;
            p.resources.add(new ResourceEntry(e.getAttributeValue("name"), e.getAttributeValue("group", "")));
        }
        for (Object o : root.getChildren("entry")) {
            Element e = (Element) o;
            EntryTarget t = new EntryTarget(Integer.parseInt(e.getAttributeValue("id")));
            for (int i = 0; i < ATTRIBUTES.length; i++)
                t.setField(ATTRIBUTE_FIELDS[i], e.getAttributeValue(ATTRIBUTES[i], ""));
            // Always an Integer, which getLevelCount relies on.
            t.setField(EntryTarget.LEVEL, Integer.valueOf(e.getAttributeValue("level", "0")));
            String date = e.getAttributeValue("date");
            if (null != date)
                t.setField(EntryTarget.DATE, dates.parse(date));
            t.setField(EntryTarget.MESSAGE, e.getChildText("message") == null ? "" : e.getChildText("message"));
            for (Object fo : e.getChildren("field")) {
                Element f = (Element) fo;
                // Runs after the attributes, so a field element with the same number as an
                // attribute field overrides it.
                t.setField(Integer.parseInt(f.getAttributeValue("n")), readValue(f, dates));
            }
            Element a = e.getChild("annotation");
            if (null != a)
                t.setAnnotation(new Annotation(Long.parseLong(a.getAttributeValue("key")),
                        a.getAttributeValue("icon", ""), a.getText()));
            p.entries.add(t);
        }
        return p;
    }

    private static Object readValue(Element f, SimpleDateFormat dates) throws ParseException {
        String kind = f.getAttributeValue("kind", "");
        // A missing or unknown kind is read as plain text.
        if (kind.equals("date"))
            return dates.parse(f.getText());
        if (kind.equals("number"))
            return Integer.valueOf(f.getText());
        return f.getText();
    }

    public void saveTo(String path) throws SaveException {
        SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
        Element root = new Element("document");
        root.setAttribute("name", displayName);
        root.setAttribute("firstDayOfWeek", Integer.toString(firstDayOfWeek));
        for (Map.Entry<String, String> o : options.entrySet())
            root.addContent(new Element("option").setAttribute("name", o.getKey()).setAttribute("value", o.getValue()));
        for (ResourceEntry r : resources)
            root.addContent(new Element("resource").setAttribute("name", r.getName()).setAttribute("group", r.getGroup()));
        for (EntryTarget t : entries) {
            Element e = new Element("entry");
            e.setAttribute("id", Integer.toString(t.getId()));
            for (int i = 0; i < ATTRIBUTES.length; i++)
                e.setAttribute(ATTRIBUTES[i], String.valueOf(t.getField(ATTRIBUTE_FIELDS[i])));
            e.setAttribute("level", String.valueOf(t.getField(EntryTarget.LEVEL)));
            // Entries without a date get no date attribute, which matches how load treats the date
            // as optional.
            if (null != t.getField(EntryTarget.DATE))
                e.setAttribute("date", dates.format((Date) t.getField(EntryTarget.DATE)));
            e.addContent(new Element("message").setText((String) t.getField(EntryTarget.MESSAGE)));
            for (Map.Entry<Integer, Object> f : t.getFields().entrySet()) {
                // Only fields from AMOUNT through FOLDER-1 with non-null values become field
                // elements; the others are written above.
                if (f.getKey() < EntryTarget.AMOUNT || f.getKey() >= EntryTarget.FOLDER || null == f.getValue())
                    continue;
                Element field = new Element("field").setAttribute("n", f.getKey().toString());
                if (f.getValue() instanceof Date)
                    field.setAttribute("kind", "date").setText(dates.format((Date) f.getValue()));
                else
                    field.setAttribute("kind", f.getValue() instanceof Integer ? "number" : "text").setText(f.getValue().toString());
                e.addContent(field);
            }
            Annotation a = t.getAnnotation();
            if (null != a)
                e.addContent(new Element("annotation").setAttribute("key", Long.toString(a.getKey()))
                        .setAttribute("icon", a.getIconName()).setText(a.getDescription()));
            root.addContent(e);
        }
        // The stream is closed even on failure. An IOException becomes a SaveException whose
        // message is the path.
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException ex) {
            throw new SaveException(path, ex);
        }
    }

    /** The name of the selected entry, or the document's own while none is selected. */
    public String getDisplayName() {
        // Casts the NAME field to String; entries from load always hold a String there.
        return null == selected ? displayName : (String) selected.getField(EntryTarget.NAME);
    }

    public void setSelected(EntryTarget entry) {
        selected = entry;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public List<EntryTarget> getEntries() {
        return entries;
    }

    public LinkedList<ResourceEntry> getResources() {
        return resources;
    }

    public Set<String> getGroupNames() {
        // The TreeSet sorts the names and drops duplicates, and the empty group is left out.
        Set<String> groups = new TreeSet<>();
        for (ResourceEntry r : resources)
            if (r.getGroup().length() > 0)
                groups.add(r.getGroup());
        return groups;
    }

    public List<String> getResourcesOfGroup(String group) {
        List<String> names = new ArrayList<>();
        // Exact match, so "" returns the resources that have no group.
        for (ResourceEntry r : resources)
            if (r.getGroup().equals(group))
                names.add(r.getName());
        return names;
    }

    public int getLevelCount() {
        // Starts at 0, so no entries or only negative levels give 0. Example: levels 0, 2 and 1
        // give 2.
        int max = 0;
        for (EntryTarget t : entries)
            max = Math.max(max, (Integer) t.getField(EntryTarget.LEVEL));
        return max;
    }

    public String formatCriteria(LinkedList<Criterion> list) {
        // Delegates to Criterion.format, so a null list gives "".
        return Criterion.format(list);
    }
}
