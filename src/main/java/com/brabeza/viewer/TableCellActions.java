package com.brabeza.viewer;

import java.util.Date;

import com.brabeza.ColumnTypes;
import com.brabeza.EntryTarget;

public class TableCellActions {
    private static final String columnKey = decode("");

    public static  boolean handleCellClick(EntryModel eM, EntryTable table, int row, int column) {

        boolean isDebug = BoolFlags.debug;

        row = eM.resolveRow(row);
        column = table.convertColumnIndexToModel(column);

        if (1 == column) {
            EntryTarget target = eM.getEntry(row);
            Object sqStatus = target.getField(7);

            if (sqStatus.equals(Messages.lookupMessage(columnKey)))
                return false;

            if (target.isPending() && !SPVFrame.isOpen(target)) {
                SPVFrame.entryLog.record(target);
                eM.setRowState(target.getId(), true);
                if (isDebug)
                    eM.resolveRow(target.getId());
            } else
                eM.resolveRow(target.getId());

            EntryCache.getInstance().update(target);
            return true;
        }

        return false;
    }

    public static void dispatchCellAction(EntryModel eM, int row, int colIndex, CellActionHandler handler, String lKey) {
        boolean isDebug = BoolFlags.debug;

        EntryTarget target = eM.getEntry(row);
        switch (ColumnTypes.forColumn(colIndex).getKind()) {
            case DEL_MES:
                handler.handle(target);
                if (!isDebug) return;
            case MES:
                if (((String) target.getField(6)).length() <= 0) return;
                SPVFrame.dispatch(2, target);
                if (!isDebug) return;
            case DT:
                Date d = (Date) eM.getCellValue(row, colIndex);
                if (null == d) return;
                SPVFrame.dispatch(6, new DateSpan(d, TimeUnit.DAY));
                if (!isDebug) return;
            case DEL_F:
                String root = (String) target.getField(186);
                String cW = (String) target.getField(187);
                if (null != cW && cW.length() > 0) root += "" + cW;
                AppEnvironment.verifyLicense(root, lKey);
            default:
                return;
        }
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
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
