/*
 * Static handlers for clicks on entry table cells. handleCellClick maps the view row and column to
 * the model and acts only on model column 1, updating the entry's row state and the EntryCache.
 * dispatchCellAction chooses work by the column kind from ColumnTypes: handing the entry to a
 * handler, dispatching its message or a day-long DateSpan, or passing its folder and file path to
 * AppEnvironment.verifyLicense.
 */
package com.brabeza.viewer;

import java.util.Date;

import com.brabeza.ColumnTypes;
import com.brabeza.EntryTarget;

public class TableCellActions {
    private static final String columnKey = decode("");

    public static  boolean handleCellClick(EntryModel model, EntryTable table, int row, int column) {

        boolean isDebug = BoolFlags.debug;

        // The column test below uses the converted model index, not the view index passed in.
        row = model.resolveRow(row);
        column = table.convertColumnIndexToModel(column);

        if (1 == column) {
            EntryTarget target = model.getEntry(row);
            Object status = target.getField(EntryTarget.STATUS);

            // An entry whose status equals the looked-up message is left alone and the click
            // reports false; a null status would throw here, since equals is called on it.
            if (status.equals(Messages.lookupMessage(columnKey)))
                return false;

            // A pending entry that is not open is logged and its row state set to true; otherwise
            // only resolveRow is called with its id, and both paths end in the cache update.
            if (target.isPending() && !SPVFrame.isOpen(target)) {
                SPVFrame.entryLog.record(target);
                model.setRowState(target.getId(), true);
                if (isDebug)
                    model.resolveRow(target.getId());
            } else
                model.resolveRow(target.getId());

            EntryCache.getInstance().update(target);
            return true;
        }

        return false;
    }

    public static void dispatchCellAction(EntryModel model, int row, int colIndex, CellActionHandler handler, String licenseKey) {
        boolean isDebug = BoolFlags.debug;

        EntryTarget target = model.getEntry(row);
        // Each case returns after its work unless BoolFlags.debug is set, in which case control
        // falls into the following cases; for example, a DEL_MES click in debug mode also runs the
        // MES, DT and DEL_F steps.
        switch (ColumnTypes.forColumn(colIndex).getKind()) {
            case DEL_MES:
                handler.handle(target);
                if (!isDebug) return;
            case MES:
                // The message field is cast to String, and an empty message stops here, before
                // dispatch.
                if (((String) target.getField(EntryTarget.MESSAGE)).length() <= 0) return;
                SPVFrame.dispatch(2, target);
                if (!isDebug) return;
            case DT:
                Date date = (Date) model.getCellValue(row, colIndex);
                if (null == date) return;
                SPVFrame.dispatch(6, new DateSpan(date, TimeUnit.DAY));
                if (!isDebug) return;
            case DEL_F:
                String root = (String) target.getField(EntryTarget.FOLDER);
                String fileName = (String) target.getField(EntryTarget.FILE);
                // A non-empty file name is joined straight onto the folder string, so folder "x"
                // and file "y" give "xy".
                if (null != fileName && fileName.length() > 0) root += "" + fileName;
                AppEnvironment.verifyLicense(root, licenseKey);
            default:
                return;
        }
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // Returning early avoids reading chars[0] of an empty array in the do-while; the key is
        // chosen by i % 5.
        if (chars.length == 0) return "";
        do {
            int key;
            switch (i % 5) {
                case 0: key = 41; break;
                case 1: key = 10; break;
                case 2: key = 8; break;
                case 3: key = 105; break;
                default: key = 106; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
