/*
 * Builds and runs the viewer's main window around one open document kept in static state. main
 * creates the frame on the Swing thread, and the constructor stores it in mainFrame and instance,
 * which the static accessors and other classes read. open and openDocument load a ProjectModel,
 * fill the entry model and tell registered listeners through ListenerRegistry; row selection then
 * drives the message view and the transaction form. applyFilter, hideSelected and dispatch replace
 * the table's rows, and the menus reach page setup, preview, printing, settings and annotation.
 * Most static helpers need the frame made, and many need a document open.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.MainWindow;
import com.brabeza.ProjectModel;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The viewer's main window and its start: menu, filter toolbar, search bar, entry table,
 * message view, transaction form and status line, around the one open document.
 */
public class SPVFrame extends JFrame implements FilterHost, DataSource {
    /**
     * Set in the constructor; static helpers such as getTable and setSaved dereference it, so they
     * need the frame made first.
     */
    public static SPVFrame mainFrame = null;
    public static SPVFrame instance = null;
    public static boolean stateFlag = false;
    /**
     * Made lazily by Previewer.showPreview and null until then.
     */
    public static Previewer previewWindow = null;
    public static final EntryLog entryLog = new EntryLog();

    /**
     * A daemon timer, so a pending task never keeps the program alive.
     */
    private static final Timer timer = new Timer(true);
    private static final Searcher searcher = new Searcher();
    /**
     * Receives the excluded entry indices from hideSelected.
     */
    private static final MainWindow mainWindow = new MainWindow(new AppEnvironment());
    private static ProjectModel project = null;
    private static String documentPath = null;
    /**
     * Shown in the title as a trailing " *" when false.
     */
    private static boolean saved = true;
    private static String licenseKey = "";

    public final JTextField searchField = new JTextField(20);
    public final JComboBox searchScope = new JComboBox(Searcher.SCOPES);
    final JLabel statusLine = new JLabel(" ");
    final JTextArea messageView = new JTextArea(4, 60);
    private final EntryModel model = new EntryModel();
    private final EntryTable table;
    private final FilterToolBar filterToolBar;
    private final JPanel formHolder = new JPanel(new BorderLayout());
    private final JCheckBoxMenuItem debugItem = new JCheckBoxMenuItem("Debug mode");
    private PageSetup pageSetup = null;
    private TransactionFormPanel form = null;

    SPVFrame() {
        super("Viewer");
        mainFrame = this;
        instance = this;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        statusLine.setPreferredSize(new Dimension(0, 20));
        // The callback handed to EntryTable clears an entry's message field, refreshes the whole
        // table and marks the document unsaved.
        table = new EntryTable(model, target -> {
            target.setField(EntryTarget.MESSAGE, "");
            model.fireTableDataChanged();
            setSaved(false);
        }, licenseKey);
        // Skips events while the selection is still changing and when it is cleared, where the
        // selected row is -1.
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0)
                selectEntry(model.getEntry(table.getSelectedRow()));
        });
        messageView.setEditable(false);
        messageView.setLineWrap(true);
        // markSearchText casts the highlighter back to ColorHighlighter, so a replacement must
        // keep that type.
        messageView.setHighlighter(new ColorHighlighter(Color.yellow));
        filterToolBar = new FilterToolBar("Filter", this, this);

        JPanel searchBar = new JPanel();
        searchBar.setLayout(new BoxLayout(searchBar, BoxLayout.X_AXIS));
        searchBar.add(new JLabel("Search "));
        searchBar.add(searchField);
        searchBar.add(searchScope);
        JButton searchButton = new JButton(new SearchAction(this, "Search", null));
        // Enter in the search field fires the same SearchAction as the button.
        searchField.addActionListener(searchButton.getAction());
        searchBar.add(searchButton);
        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.add(filterToolBar);
        top.add(searchBar);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JScrollPane(messageView), BorderLayout.NORTH);
        bottom.add(formHolder, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), bottom);
        // The table takes 60% of any extra height, the message view and form the rest.
        split.setResizeWeight(0.6);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        setJMenuBar(buildMenu());
        setPreferredSize(new Dimension(1000, 720));
        // Sizes the window to its preferred 1000x720.
        pack();
    }

    private JMenuBar buildMenu() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        addItem(file, "Open...", e -> new FileOpenHandler(this).showChooser());
        addItem(file, "Save As...", e -> AppEnvironment.promptSaveFile());
        addItem(file, "Page Setup...", e -> getPageSetup().show(this));
        addItem(file, "Print Preview", e -> Previewer.showPreview());
        addItem(file, "Print", e -> printPages());
        addItem(file, "Exit", e -> System.exit(0));
        JMenu tools = new JMenu("Tools");
        addItem(tools, "Settings...", e -> SettingsDialog.show(this));
        addItem(tools, "Annotation...", e -> annotateSelected());
        addItem(tools, "Hide selected entries", e -> hideSelected());
        // Debug mode follows the check box's state on every click.
        debugItem.addActionListener(e -> AppEnvironment.setDebugMode(debugItem.isSelected()));
        tools.add(debugItem);
        bar.add(file);
        bar.add(tools);
        bar.add(new HelpMenu());
        return bar;
    }

    private static void addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        menu.add(item);
    }

    /**
     * Created on first use and then kept, so the page setup dialog keeps its settings between
     * openings.
     */
    PageSetup getPageSetup() {
        if (null == pageSetup)
            pageSetup = new PageSetup();
        return pageSetup;
    }

    public static void main(final String[] args) throws Exception {
        // invokeAndWait builds the window on the Swing thread and returns once it is shown and any
        // first document is opened; an exception inside reaches the caller wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            AppEnvironment.initLookAndFeel();
            SPVFrame frame = new SPVFrame();
            AppEnvironment.applyFonts(frame);
            frame.setVisible(true);
            // The first argument is a document path, resolved against the working directory.
            if (args.length > 0)
                frame.open(new File(args[0]).getAbsolutePath());
        });
    }

    /** Opens a document by path, the way the file chooser's action does. */
    void open(String path) {
        // resolvePath gives null for a missing or unreadable file; then openDocument runs 100 ms
        // later through the timer and reports that no readable document is open.
        setDocumentPath(resolvePath(path));
        if (null == getDocumentPath())
            getTimer().schedule(new OpenDocumentTask(this), 100);
        else
            openDocument();
    }

    /** The path of a readable document, or null. */
    public String resolvePath(String path) {
        if (null == path)
            return null;
        File f = new File(path);
        // A directory or an unreadable file gives null, just as a missing one does.
        return f.isFile() && f.canRead() ? f.getAbsolutePath() : null;
    }

    public void openDocument() {
        String path = getDocumentPath();
        if (null == path) {
            ErrorLogger.status("No readable document to open");
            return;
        }
        ProjectModel loaded;
        try {
            // Loading comes first, so a failure leaves the current document and view unchanged.
            loaded = ProjectModel.load(path);
        } catch (Exception ex) {
            ErrorLogger.status("Could not open " + path + ": " + ex.getMessage());
            return;
        }
        // onClose fires only when a document was open and only after the new one loaded.
        if (null != project)
            ListenerRegistry.getInstance().fireClose();
        project = loaded;
        // setSaved builds the title from documentPath, which open has already set.
        setSaved(true);
        model.setRows(project.getEntries());
        // The form is made on the first open only; later opens just reset it.
        if (null == form) {
            form = new TransactionFormPanel(new Dimension(700, 160), BoxLayout.Y_AXIS, 0);
            formHolder.add(form, BorderLayout.CENTER);
        } else {
            TransactionFormPanel.reset();
        }
        // Listeners hear of the open, then the resources, then the full entry list with a null
        // target.
        ListenerRegistry.getInstance().fireOpen();
        ListenerRegistry.getInstance().fireEntriesChanged(project.getResources());
        ListenerRegistry.getInstance().fireFilterChanged(null, project.getEntries());
        // Lays out again so a newly added form appears.
        revalidate();
        ErrorLogger.status("Opened " + path);
    }

    private void selectEntry(EntryTarget entry) {
        project.setSelected(entry);
        TransactionFormPanel.setTarget(entry);
        // Reset after setTarget, so the form shows the newly selected entry.
        TransactionFormPanel.reset();
    }

    private void annotateSelected() {
        int row = table.getSelectedRow();
        if (row < 0) {
            ErrorLogger.status("Select an entry to annotate");
            return;
        }
        EntryTarget entry = model.getEntry(row);
        IconPickerDialog.show(entry, entry.getAnnotation());
        // Result 2 sets a new annotation, 3 removes the entry's annotation, and any other result
        // leaves the entry unchanged.
        if (2 == IconPickerDialog.result) {
            long key = IconPickerDialog.getAnnotationKey();
            // A key of 0 falls back to the entry's own id.
            entry.setAnnotation(new Annotation(0 == key ? entry.getId() : key,
                    IconPickerDialog.getSelectedIcon(), IconPickerDialog.getDescription()));
            setSaved(false);
        } else if (3 == IconPickerDialog.result) {
            entry.setAnnotation(null);
            setSaved(false);
        }
    }

    /** Keeps the selected entries out of the table, or lets all back in when none is selected. */
    private void hideSelected() {
        if (null == project)
            return;
        ArrayList<Integer> indices = new ArrayList<>();
        // Maps each selected view row to its entry, then to that entry's position in the project's
        // full list; indexOf gives -1 for an entry not found there.
        for (int row : table.getSelectedRows())
            indices.add(project.getEntries().indexOf(model.getEntry(row)));
        // The second argument is true only when some rows are selected.
        mainWindow.setExcluded(indices, !indices.isEmpty());
        // Reapplies the toolbar filter so the table reflects the new exclusions.
        applyFilter(false, filterToolBar);
    }

    public void applyFilter(boolean reset, FilterToolBar toolBar) {
        // One criterion list per toolbar filter value, in the toolbar's order.
        List<List<Criterion>> lists = new ArrayList<>();
        for (String text : toolBar.getFilterValues())
            lists.add(Criterion.parse(text, false, project));
        List<EntryTarget> rows = new ArrayList<>();
        // Needs an open document, since project is dereferenced here.
        List<EntryTarget> all = project.getEntries();
        for (int i = 0; i < all.size(); i++) {
            // With filtering enabled, an entry starts kept only if its index is allowed; every
            // list must then match it, e.g. an entry that matches the first list but not the
            // second is dropped.
            boolean keep = !AppEnvironment.isFilterEnabled() || AppEnvironment.isIndexAllowed(i);
            for (List<Criterion> list : lists)
                keep &= Criterion.matches(list, all.get(i));
            if (keep)
                rows.add(all.get(i));
        }
        model.setRows(rows);
    }

    public int getLevelCount() {
        return null == project ? 0 : project.getLevelCount();
    }

    public FilterToolBar getFilterToolBar() {
        return filterToolBar;
    }

    public static void dispatch(int code, Object payload) {
        // Code 2 shows an entry's message, 6 keeps entries whose date lies in the DateSpan, and 7
        // shows search results; other codes do nothing.
        if (2 == code) {
            mainFrame.showMessage((EntryTarget) payload);
        } else if (6 == code) {
            List<EntryTarget> rows = new ArrayList<>();
            for (EntryTarget e : project.getEntries())
                if (((DateSpan) payload).contains((java.util.Date) e.getField(EntryTarget.DATE)))
                    rows.add(e);
            mainFrame.model.setRows(rows);
        } else if (7 == code) {
            ResultList results = (ResultList) payload;
            mainFrame.model.setRows(results.getEntries());
            // Code 7 needs at least one result, since get(0) throws IndexOutOfBoundsException on
            // an empty list.
            mainFrame.showMessage(results.getEntries().get(0));
            mainFrame.markSearchText();
        }
    }

    private void showMessage(EntryTarget entry) {
        // The message field must hold a String or null; the caret is then put at 0 to scroll the
        // view to the top.
        messageView.setText((String) entry.getField(EntryTarget.MESSAGE));
        messageView.setCaretPosition(0);
    }

    /** Marks every word of the search field in the message view. */
    private void markSearchText() {
        // Removes old marks first, so only the current search words are highlighted.
        ColorHighlighter h = (ColorHighlighter) messageView.getHighlighter();
        h.removeAllHighlights();
        // Offsets found in the folded text are used on the view's text, so the searcher's fold
        // must keep each character at its position.
        String text = searcher.fold(messageView.getText());
        // Splits on whitespace; an empty field gives one empty word, which the length test in the
        // loop skips.
        for (String word : searcher.fold(searchField.getText().trim()).split("\\s+")) {
            // Matches don't overlap: in "abcabc" the word "abc" is found at 0, then searched from
            // 3 and found at 3, then searched from 6 and not found.
            for (int at = text.indexOf(word); word.length() > 0 && at >= 0; at = text.indexOf(word, at + word.length())) {
                try {
                    h.highlightRange(at, at + word.length());
                } catch (BadLocationException ex) {
                    ErrorLogger.logError(ex.getMessage());
                }
            }
        }
    }

    public void printPages() {
        Previewer.printPages();
    }

    /**
     * These four accessors return the same document, null while none is open.
     */
    public static ProjectModel getProject() {
        return project;
    }

    public static ProjectModel getCurrentProject() {
        return project;
    }

    public static ProjectModel getCurrentDocument() {
        return project;
    }

    public static ProjectModel getSource() {
        return project;
    }

    public static SPVFrame getMain() {
        return mainFrame;
    }

    public static EntryTable getTable() {
        return mainFrame.table;
    }

    public static EntryModel getModel() {
        return mainFrame.model;
    }

    public static MainWindow getMainWindow() {
        return mainWindow;
    }

    public static Searcher getSearcher() {
        return searcher;
    }

    public static void applyOptions(Map<String, String> options) {
        searcher.setOptions(options);
    }

    /** The folder the program runs from, or the one the viewer.home setting names. */
    public static String getApplicationPath() {
        // Falls back to the working directory and always appends a separator.
        return System.getProperty("viewer.home", System.getProperty("user.dir")) + File.separator;
    }

    public static String getLookAndFeelName() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    public static Timer getTimer() {
        return timer;
    }

    public static void setDocumentPath(String path) {
        documentPath = path;
    }

    public static String getDocumentPath() {
        return documentPath;
    }

    public static boolean isOnline() {
        // True exactly while a document is loaded.
        return null != project;
    }

    /** Hands the toolbar's filter setting to the session of the open document. */
    public static void sendRequest(FilterRequest request) {
        AppContext.Session session = AppContext.getInstance().getSession();
        // A request with another session's id is dropped without notice.
        if (session.getId().equals(request.getSessionId()))
            session.apply(request.getSetting());
    }

    public static boolean isOpen(EntryTarget target) {
        return entryLog.contains(target);
    }

    public static void prepareForSave() {
        // Ends an open cell edit so the typed value reaches the model before saving.
        if (getTable().isEditing())
            getTable().getCellEditor().stopCellEditing();
    }

    public static void setSaved(boolean b) {
        saved = b;
        // Needs mainFrame and documentPath set; the title is "Viewer - " plus the file name, with
        // " *" while unsaved.
        mainFrame.setTitle("Viewer - " + new File(documentPath).getName() + (saved ? "" : " *"));
    }

    public static void log(String message) {
        ErrorLogger.log(message);
    }

    public static void beginWait() {
        // beginAction and endAction use the same wait-cursor pair on the main frame.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endWait() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    public static void beginAction() {
        beginWait();
    }

    public static void endAction() {
        endWait();
    }
}
