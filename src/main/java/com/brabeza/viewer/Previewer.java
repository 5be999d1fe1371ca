/*
 * Builds the print preview window and the printable pages from the main entry table and the
 * session's page settings. TablePages reads paper, margins, printable area, scale and frame
 * settings once at construction, then splits the table's rows into page bands and its width into
 * side-by-side slices; preview and printing both draw through its print method. The window keeps
 * one TablePages, replaced by rebuild, and steps through it with pageIndex, which refresh clamps
 * to the page range. printPages builds its own TablePages and hands it to a PrinterJob bound to a
 * PostScript stream file.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * The print preview window: the entry table laid out on pages by the page settings; it also prints them.
 * There is no printer here: the JDK's PostScript stream print service, writing to the file named by the
 * system property viewer.print.file (default print.ps), is the printer's stand-in.
 */
public class Previewer extends JFrame {
    /**
     * A snapshot of settings and table taken when built, so changed settings show only after
     * rebuild.
     */
    private TablePages pages = new TablePages();
    /**
     * Zero-based; the buttons may push it out of range, and refresh pulls it back.
     */
    private int pageIndex = 0;
    private final JLabel pageLabel = new JLabel();
    private final JButton previousButton = new JButton("Previous");
    private final JButton nextButton = new JButton("Next");
    private final JPanel pageView = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // paintPage gets its own copy of the graphics and disposes it, so its translate and
            // scale never leak into the panel's painting.
            paintPage((Graphics2D) g.create());
        }
    };

    Previewer() {
        super("Print Preview");
        setIconImage(new ImageIcon(AppEnvironment.getAppIcon()).getImage());
        // The buttons only shift the index; refresh clamps it, relabels the page and enables or
        // disables the buttons.
        previousButton.addActionListener(e -> { setPageIndex(pageIndex - 1); refresh(); });
        nextButton.addActionListener(e -> { setPageIndex(pageIndex + 1); refresh(); });
        JButton helpButton = new JButton(new HelpAction(this));
        helpButton.setText("Help");
        JPanel buttons = new JPanel();
        buttons.add(previousButton);
        buttons.add(pageLabel);
        buttons.add(nextButton);
        buttons.add(helpButton);
        pageView.setBackground(Color.GRAY);
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(pageView, BorderLayout.CENTER);
        setSize(520, 700);
        // Centred over the main window; while mainFrame is still null, Swing centres it on the
        // screen instead.
        setLocationRelativeTo(SPVFrame.mainFrame);
    }

    /** Shows the preview window, made once, on the first page of the current settings. */
    static void showPreview() {
        // One window is made and reused across calls; it is kept in SPVFrame.previewWindow, which
        // HelpMenu also reads.
        if (SPVFrame.previewWindow == null) {
            SPVFrame.previewWindow = new Previewer();
        }
        Previewer preview = SPVFrame.previewWindow;
        // Order matters: reset to the first page, rebuild to pick up current settings and rows,
        // then refresh to clamp, relabel and repaint.
        preview.setPageIndex(0);
        preview.rebuild();
        preview.refresh();
        preview.setVisible(true);
    }

    static int getPageCount() {
        // Builds a fresh TablePages on each call, so the count reflects the current settings and
        // table.
        return new TablePages().count();
    }

    /** Prints the pages through the PostScript file service (the printer's stand-in). */
    static void printPages() {
        // Relative names such as the default print.ps resolve against the working directory.
        File file = new File(System.getProperty("viewer.print.file", "print.ps"));
        // Looks up services that turn a Printable into PostScript; any failure here or below,
        // including an empty result at factories[0], is caught and reported through showError.
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
        // try-with-resources closes the file after the job finishes or fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            TablePages pages = new TablePages();
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(factories[0].getPrintService(out));
            PageFormat format = job.defaultPage();
            // The paper has the settings' size and its whole sheet is imageable, because
            // TablePages applies the margins itself through left and top.
            Paper paper = new Paper();
            paper.setSize(pages.paperWidth, pages.paperHeight);
            paper.setImageableArea(0, 0, pages.paperWidth, pages.paperHeight);
            format.setPaper(paper);
            // job.print calls pages.print with index 0, 1, 2 and so on until it returns
            // NO_SUCH_PAGE.
            job.setPrintable(pages, format);
            job.print();
            ErrorLogger.status("Printed " + pages.count() + " page(s) to " + file.getAbsolutePath());
        } catch (Exception ex) {
            ErrorLogger.showError("Printing failed: " + ex);
        }
    }

    /**
     * No bounds check here; callers rely on refresh to clamp.
     */
    void setPageIndex(int index) {
        pageIndex = index;
    }

    void rebuild() {
        pages = new TablePages();
    }

    void refresh() {
        int count = pages.count();
        // count is at least 1, since starts always holds two or more entries; e.g. count 3 and
        // index 5 give min(5, 2) = 2, shown as "Page 3 of 3" with Next disabled.
        pageIndex = Math.max(0, Math.min(pageIndex, count - 1));
        pageLabel.setText("Page " + (pageIndex + 1) + " of " + count);
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < count - 1);
        pageView.repaint();
    }

    private void paintPage(Graphics2D g) {
        // Fits the paper into the panel with 10 pixels free on each side; a 520x620 panel and
        // 600x800 paper give min(500/600, 600/800) = 0.75.
        double zoom = Math.min((pageView.getWidth() - 20) / pages.paperWidth,
                (pageView.getHeight() - 20) / pages.paperHeight);
        // A panel 20 pixels or smaller gives zoom 0 or less and draws nothing.
        if (zoom > 0) {
            // Centres the scaled sheet in the panel before scaling, so the offsets are in screen
            // pixels.
            g.translate((pageView.getWidth() - pages.paperWidth * zoom) / 2,
                    (pageView.getHeight() - pages.paperHeight * zoom) / 2);
            g.scale(zoom, zoom);
            g.setColor(Color.WHITE);
            g.fill(new Rectangle2D.Double(0, 0, pages.paperWidth, pages.paperHeight));
            // The format argument is null because TablePages.print never reads it.
            pages.print(g, null, pageIndex);
        }
        g.dispose();
    }

    /**
     * The table's pages for preview and print alike: header and rows scaled by scalePercent into the
     * printable area; rows that don't fit go to the next page, columns that don't fit to a page beside it.
     */
    static class TablePages implements Printable {
        final double paperWidth = SessionState.paperWidthSetting().getValue();
        final double paperHeight = SessionState.paperHeightSetting().getValue();
        private final double left = SessionState.leftMarginSetting().getValue();
        private final double top = SessionState.topMarginSetting().getValue();
        private final double width = SessionState.printableWidthSetting().getValue();
        private final double height = SessionState.printableHeightSetting().getValue();
        /**
         * Percent turned into a factor of at least 0.01: 0 becomes 0.01 and 50 becomes 0.5.
         */
        private final double scale = Math.max(1, SessionState.scalePercentSetting().getValue()) / 100.0;
        private final boolean frame = SessionState.showFrameSetting().getValue();
        private final JTable table = SPVFrame.getTable();
        private final JTableHeader header = table.getTableHeader();
        /**
         * Without a header, no space is kept for one on the pages.
         */
        private final int headerHeight = header == null ? 0 : header.getPreferredSize().height;
        /**
         * Row index at which each vertical band starts, ending with the row count as a sentinel,
         * so band i covers rows starts[i] up to starts[i+1] - 1.
         */
        private final List<Integer> starts = new ArrayList<>();
        private final int across;

        TablePages() {
            // Room for rows in unscaled table pixels: printable height 700 at scale 0.5 with a 20
            // pixel header leaves 700 / 0.5 - 20 = 1380.
            double room = height / scale - headerHeight;
            double used = 0;
            starts.add(0);
            for (int r = 0; r < table.getRowCount(); r++) {
                int rowHeight = table.getRowHeight(r);
                // The used > 0 test puts a row taller than the room alone on its page instead of
                // starting empty bands forever.
                if (used > 0 && used + rowHeight > room) {
                    starts.add(r);
                    used = 0;
                }
                used += rowHeight;
            }
            // Sentinel; an empty table gives starts [0, 0], one band that shows only the header.
            starts.add(table.getRowCount());
            // Pages side by side: a 1200 pixel table at scale 0.5 is 600 wide, so a width of 400
            // needs ceil(1.5) = 2; a non-positive width falls back to 1.
            across = width <= 0 ? 1 : Math.max(1, (int) Math.ceil(table.getWidth() * scale / width));
        }

        int count() {
            // E.g. 3 bands times 2 across gives 6 pages.
            return (starts.size() - 1) * across;
        }

        public int print(Graphics g, PageFormat format, int index) {
            if (index < 0 || index >= count()) {
                return NO_SUCH_PAGE;
            }
            // Pages run across first, then down: with across 2, index 3 is band 3 / 2 = 1 and
            // slice 3 % 2 = 1, the right half of the second band.
            int first = starts.get(index / across);
            int end = starts.get(index / across + 1);
            Graphics2D g2 = (Graphics2D) g.create();
            // Margins are in paper units, so they are applied before scaling.
            g2.translate(left, top);
            if (frame) {
                g2.setColor(Color.BLACK);
                g2.draw(new Rectangle2D.Double(0, 0, width, height));
            }
            // Clipping to the printable area hides the columns of other slices and anything below
            // the band.
            g2.clip(new Rectangle2D.Double(0, 0, width, height));
            g2.scale(scale, scale);
            // Shifts left by whole slices, converting the printable width into unscaled table
            // pixels.
            g2.translate(-(index % across) * width / scale, 0);
            if (header != null) {
                // The header is repeated at the top of every page, in the same slice as the rows.
                Graphics hg = g2.create(0, 0, table.getWidth(), headerHeight);
                header.print(hg);
                hg.dispose();
            }
            // An empty band draws only the header.
            if (end > first) {
                // y is the first band row's top in table coordinates; translating by -y makes that
                // row appear right under the header.
                int y = table.getCellRect(first, 0, true).y;
                int bottom = table.getCellRect(end - 1, 0, true).y + table.getRowHeight(end - 1);
                Graphics rg = g2.create(0, headerHeight, table.getWidth(), bottom - y);
                rg.translate(0, -y);
                table.print(rg);
                rg.dispose();
            }
            g2.dispose();
            return PAGE_EXISTS;
        }
    }
}
