package com.brabeza.viewer;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.Operator;
import com.brabeza.ProjectModel;
import com.brabeza.ResourceEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class FilterToolBar extends JToolBar
    implements FilterChangeListener, LifecycleListener
{

    private ArrayList<String> filterValues = null;
    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;
    private FilterHost host = null;
    FilterState selectedFilter = null;
    private int dateSelectionIndex = 0;
    private boolean visible = false;
    FilterHelper helper;
    LinkedList<Criterion> timeRanges = null;
    ParamSetting currentFilter = null;
    private boolean updating = false;
    private Action levelAction = null;
    private Action resourceAction = null;
    private DataSource dataSource = null;
    private boolean refreshing = false;

    public FilterToolBar(String name, FilterHost newHost, boolean newVisible)
    {
        super(name);
        visible = newVisible;
        buildToolBar(newHost);
    }

    public FilterToolBar(String newTitle, FilterHost newHost, DataSource newDataSource)
    {
        super(newTitle);
        visible = true;
        dataSource = newDataSource;
        buildToolBar(newHost);
    }

    private void updateCriterion(FilterField field, LinkedList<Criterion> list)
    {
        if(null == list)
            list = timeRanges;
        String str = SPVFrame.getProject().formatCriteria(list);
        filterValues.set(field.ordinal(), str);
        if(updating)
            return;
        currentFilter = new ParamSetting(currentFilter.getName(), filterValues);
        if(SPVFrame.isOnline() && !Platform.isReadOnly())
        {
            SPVFrame.sendRequest(new FilterRequest(AppContext.getInstance().getSession().getId(), new ParamSetting(currentFilter.getName(), filterValues)));
            host.applyFilter(false, this);
        }
    }

    public void buildToolBar(FilterHost newHost)
    {
        ListenerRegistry.getInstance().register(this);
        host = newHost;
        setFloatable(false);
        JLabel label = new JLabel(Messages.lookupMessage(encodedLabels[4]));
        add(label);
        addSeparator();
        helper = new FilterHelper(this);
        filterValues = new ArrayList<String>(FilterField.values().length);
        resetCriteria();
        currentFilter = new ParamSetting("", filterValues);
        Vector<String> statuses = new Vector<String>();
        statuses.addElement(anyStatusLabel);
        statuses.addElement(statusOption3);
        statuses.addElement(statusOption4);
        statuses.addElement(statusOption5);
        statuses.addElement(statusOption6);
        statuses.addElement(statusOption2);
        statuses.addElement(statusOption1);
        statuses.addElement(statusOption7);
        statusBox = new JComboBox(statuses);
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);
        addSeparator();
        Vector<String> stypes = new Vector<String>();
        stypes.addElement(anyTypeLabel);
        stypes.addElement(typeOption1);
        stypes.addElement(typeOption3);
        stypes.addElement(typeOption2);
        typeBox = new JComboBox(stypes);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();
        Vector<String> sdate = new Vector<String>();
        sdate.addElement(anyDateLabel);
        sdate.addElement(todayDistinctLabel);
        sdate.addElement(customRangeLabel);
        sdate.addElement(thisWeekLabel);
        sdate.addElement(thisWeekExclusiveLabel);
        sdate.addElement(thisMonthLabel);
        sdate.addElement(thisMonthExclusiveLabel);
        sdate.addElement(specificDateLabel);
        sdate.addElement(last24HoursLabel);
        sdate.addElement(last7DaysLabel);
        sdate.addElement(last30DaysLabel);
        sdate.addElement(last90DaysLabel);
        sdate.addElement(last365DaysLabel);
        if(!visible)
        {
            sdate.addElement(todayLabel);
            sdate.addElement(todayExclusiveLabel);
            sdate.addElement(thisQuarterLabel);
            sdate.addElement(thisQuarterExclusiveLabel);
            sdate.addElement(thisYearLabel);
            sdate.addElement(thisYearExclusiveLabel);
            sdate.addElement(thisWeekDistinctLabel);
            sdate.addElement(thisMonthDistinctLabel);
            sdate.addElement(thisQuarterDistinctLabel);
            sdate.addElement(thisYearDistinctLabel);
        }
        dateBox = new JComboBox(sdate);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();
        timeRanges = new LinkedList();
        timeRanges.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));
        Vector<String> slevel = new Vector<String>();
        slevel.addElement(anyLevelLabel);
        slevel.addElement(noLevelLabel);
        levelBox = new JComboBox(slevel);
        levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();
        Vector<String> sresource = new Vector<String>();
        sresource.addElement(anyResourceLabel);
        resourceBox = new JComboBox(sresource);
        resourceBox.setMaximumSize(new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));
        add(resourceBox);
        addSeparator();
        statusBox.addActionListener(new StatusBoxListener(this, anyStatusLabel));
        typeBox.addActionListener(new TypeBoxListener(this, anyTypeLabel));
        dateBox.addActionListener(new DateBoxListener(this, anyDateLabel));
        bindLevelListener();
        bindResourceListener();
        if(debugFlag)
            SPVFrame.stateFlag = !SPVFrame.stateFlag;
    }

    private void bindLevelListener()
    {
        if(levelAction != null)
            levelBox.removeActionListener(levelAction);
        levelAction = new LevelActionListener(this);
        levelBox.addActionListener(levelAction);
    }

    private void bindResourceListener()
    {
        if(resourceAction != null)
            resourceBox.removeActionListener(resourceAction);
        resourceAction = new ResourceActionListener(this);
        resourceBox.addActionListener(resourceAction);
    }

    private boolean warnIfInvalid()
    {
        if(AppEnvironment.isFilterEnabled())
            ErrorLogger.log(10, encodedLabels[3]);
        return AppEnvironment.isFilterEnabled();
    }

    public void applyDateSelection(String s, GregorianCalendar gregoriancalendar)
    {
        boolean flag = debugFlag;
        String s1 = s;
        if(s1.equals(""))
            s1 = (String)dateBox.getSelectedItem();
        GregorianCalendar datetime = new GregorianCalendar();
        boolean flag1 = false;
        if(null == gregoriancalendar)
        {
            datetime.setTimeInMillis(System.currentTimeMillis());
            if(flag)
            {
                datetime.setTimeInMillis(gregoriancalendar.getTimeInMillis());
                flag1 = true;
            }
        } else
        {
            datetime.setTimeInMillis(gregoriancalendar.getTimeInMillis());
            flag1 = true;
        }
        GregorianCalendar datetime1 = (GregorianCalendar)datetime.clone();
        DateUtils.truncate(datetime1, false);
        GregorianCalendar datetime2 = (GregorianCalendar)datetime1.clone();
        DateUtils.truncate(datetime2, false);
        datetime2.add(6, 1);
        datetime2.add(13, -1);
        datetime.setFirstDayOfWeek(SPVFrame.getProject().getFirstDayOfWeek());
        int i = (datetime.get(7) - datetime.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar datetime3 = (GregorianCalendar)datetime.clone();
        datetime3.add(5, -i);
        DateUtils.truncate(datetime3, false);
        GregorianCalendar datetime4 = (GregorianCalendar)datetime3.clone();
        datetime4.add(5, 7);
        datetime4.add(13, -1);
        GregorianCalendar datetime5 = (GregorianCalendar)datetime.clone();
        DateUtils.truncate(datetime5, true);
        GregorianCalendar datetime6 = (GregorianCalendar)datetime5.clone();
        datetime6.add(2, 1);
        datetime6.add(13, -1);
        int j = datetime.get(2);
        j = DateUtils.quarterOf(j);
        GregorianCalendar datetime7 = (GregorianCalendar)datetime.clone();
        datetime7.set(2, 3 * j - 3);
        DateUtils.truncate(datetime7, true);
        GregorianCalendar datetime8 = (GregorianCalendar)datetime7.clone();
        datetime8.add(2, 3);
        datetime8.add(13, -1);
        GregorianCalendar datetime9 = (GregorianCalendar)datetime.clone();
        DateUtils.truncate(datetime9, true);
        datetime9.set(2, 0);
        GregorianCalendar datetime10 = (GregorianCalendar)datetime9.clone();
        datetime10.add(1, 1);
        datetime10.add(13, -1);
        LinkedList<Criterion> list = null;
        if(!s1.equals(anyDateLabel) || flag)
            if(s1.equals(customRangeLabel))
            {
                RangePicker.show(SPVFrame.mainFrame);
                if(1 != RangePicker.getResult())
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                list = Criterion.customRange(RangePicker.getStart(), RangePicker.getEnd());
            } else
            if(s1.equals(todayLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime1.getTime(), datetime2.getTime(), true);
                else
                    list = Criterion.relativeRange(2, datetime1.getTime(), datetime2.getTime());
            } else
            if(s1.equals(thisWeekLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime3.getTime(), datetime4.getTime(), true);
                else
                    list = Criterion.relativeRange(2, datetime3.getTime(), datetime4.getTime());
            } else
            if(s1.equals(thisMonthLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime5.getTime(), datetime6.getTime(), true);
                else
                    list = Criterion.relativeRange(2, datetime5.getTime(), datetime6.getTime());
            } else
            if(s1.equals(thisQuarterLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime7.getTime(), datetime8.getTime(), true);
                else
                    list = Criterion.relativeRange(2, datetime7.getTime(), datetime8.getTime());
            } else
            if(s1.equals(thisYearLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime9.getTime(), datetime10.getTime(), true);
                else
                    list = Criterion.relativeRange(2, datetime9.getTime(), datetime10.getTime());
            } else
            if(s1.equals(todayExclusiveLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime1.getTime(), datetime2.getTime(), false);
                else
                    list = Criterion.relativeRange(3, datetime1.getTime(), datetime2.getTime());
            } else
            if(s1.equals(thisWeekExclusiveLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime3.getTime(), datetime4.getTime(), false);
                else
                    list = Criterion.relativeRange(3, datetime3.getTime(), datetime4.getTime());
            } else
            if(s1.equals(thisMonthExclusiveLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime5.getTime(), datetime6.getTime(), false);
                else
                    list = Criterion.relativeRange(3, datetime5.getTime(), datetime6.getTime());
            } else
            if(s1.equals(thisQuarterExclusiveLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime7.getTime(), datetime8.getTime(), false);
                else
                    list = Criterion.relativeRange(3, datetime7.getTime(), datetime8.getTime());
            } else
            if(s1.equals(thisYearExclusiveLabel))
            {
                if(flag1)
                    list = Criterion.fixedRange(datetime9.getTime(), datetime10.getTime(), false);
                else
                    list = Criterion.relativeRange(3, datetime9.getTime(), datetime10.getTime());
            } else
            if(s1.equals(todayDistinctLabel))
            {
                if(flag1)
                    list = Criterion.fixedDistinctRange(datetime1.getTime(), datetime2.getTime());
                else
                    list = Criterion.relativeDistinctRange(datetime1.getTime(), datetime2.getTime());
            } else
            if(s1.equals(thisWeekDistinctLabel))
            {
                if(flag1)
                    list = Criterion.fixedDistinctRange(datetime3.getTime(), datetime4.getTime());
                else
                    list = Criterion.relativeDistinctRange(datetime3.getTime(), datetime4.getTime());
            } else
            if(s1.equals(thisMonthDistinctLabel))
            {
                if(flag1)
                    list = Criterion.fixedDistinctRange(datetime5.getTime(), datetime6.getTime());
                else
                    list = Criterion.relativeDistinctRange(datetime5.getTime(), datetime6.getTime());
            } else
            if(s1.equals(thisQuarterDistinctLabel))
            {
                if(flag1)
                    list = Criterion.fixedDistinctRange(datetime7.getTime(), datetime8.getTime());
                else
                    list = Criterion.relativeDistinctRange(datetime7.getTime(), datetime8.getTime());
            } else
            if(s1.equals(thisYearDistinctLabel))
            {
                if(flag1)
                    list = Criterion.fixedDistinctRange(datetime9.getTime(), datetime10.getTime());
                else
                    list = Criterion.relativeDistinctRange(datetime9.getTime(), datetime10.getTime());
            } else
            if(s1.equals(specificDateLabel))
            {
                DatePicker.show(SPVFrame.mainFrame, PickerMode.DATE);
                if(DatePicker.getResult() != 1)
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                Date date = DatePicker.getDate();
                if(date != null)
                    list = Criterion.onDate(date);
            } else
            if(s1.equals(customRangeExclusiveLabel))
            {
                RangePicker.show(SPVFrame.mainFrame);
                if(1 != RangePicker.getResult())
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                list = Criterion.customExclusiveRange(RangePicker.getStart(), RangePicker.getEnd());
            } else
            if(s1.equals(last24HoursLabel))
                list = Criterion.last24Hours();
            else
            if(s1.equals(last7DaysLabel))
                list = Criterion.last7Days();
            else
            if(s1.equals(last30DaysLabel))
                list = Criterion.last30Days();
            else
            if(s1.equals(last90DaysLabel))
                list = Criterion.last90Days();
            else
            if(s1.equals(last365DaysLabel))
                list = Criterion.last365Days();
            else
            if(s1.equals(allTimeLabel))
                list = Criterion.allTime();
        dateSelectionIndex = dateBox.getSelectedIndex();
        updateCriterion(FilterField.DATE, list);
    }

    public JComboBox getDateBox()
    {
        return dateBox;
    }

    public JComboBox getLevelBox()
    {
        return levelBox;
    }

    public JComboBox getResourceBox()
    {
        return resourceBox;
    }

    public JComboBox getStatusBox()
    {
        return statusBox;
    }

    public JComboBox getTypeBox()
    {
        return typeBox;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public void setEnabled(boolean flag)
    {
        boolean flag1 = debugFlag;
        Component acomponent[] = getComponents();
        Component acomponent1[] = acomponent;
        int i = acomponent1.length;
        int j = 0;
        do
        {
            if(j >= i)
                break;
            Component component = acomponent1[j];
            component.setEnabled(flag);
            j++;
            if(flag1)
                return;
        } while(!flag1);
        super.setEnabled(flag);
    }

    public void resetFilters()
    {
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        selectedFilter = null;
    }

    public ArrayList<String> getFilterValues()
    {
        return filterValues;
    }

    private LinkedList<Criterion> parseDateRange(String s)
    {
        String s1 = Messages.lookupMessage(encodedLabels[0]) + " ";
        if(s.startsWith(s1))
            return Criterion.parse(s.substring(s1.length()), true, SPVFrame.getProject());
        else
            return Criterion.parse(s, false, SPVFrame.getProject());
    }

    public ParamSetting getCurrentFilter()
    {
        return currentFilter;
    }

    private void resetCriteria()
    {
        filterValues.clear();
        filterValues.add(anyStatusLabel);
        filterValues.add(anyTypeLabel);
        filterValues.add(anyDateLabel);
        filterValues.add(anyLevelLabel);
        filterValues.add(anyResourceLabel);
    }

    public void setFilter(ParamSetting paramsetting)
    {
        if(Guard.isActive())
            return;
        currentFilter = paramsetting;
        updating = true;
        if(currentFilter.getValue().contains(Messages.lookupMessage(encodedLabels[2])))
        {
            currentFilter.setValue("");
            resetCriteria();
            currentFilter.setList(filterValues);
        }
        applyList:
        {
            if(paramsetting.isScalar())
            {
                getStatusBox().setSelectedIndex(0);
                getTypeBox().setSelectedIndex(0);
                getDateBox().setSelectedIndex(0);
                getLevelBox().setSelectedIndex(0);
                getResourceBox().setSelectedIndex(0);
                if(!debugFlag)
                    break applyList;
            }
            ArrayList arraylist = paramsetting.getList();
            getStatusBox().setSelectedItem(arraylist.get(FilterField.STATUS.ordinal()));
            getTypeBox().setSelectedItem(arraylist.get(FilterField.TYPE.ordinal()));
            getDateBox().setSelectedItem(arraylist.get(FilterField.DATE.ordinal()));
            getLevelBox().setSelectedItem(arraylist.get(FilterField.LEVEL.ordinal()));
            getResourceBox().setSelectedItem(arraylist.get(FilterField.RESOURCE.ordinal()));
            filterValues.clear();
            filterValues.addAll(arraylist);
        }
        updating = false;
    }

    public void initializeDefaults()
    {
        ProjectModel project = SPVFrame.getProject();
        filterValues.set(FilterField.STATUS.ordinal(), project.formatCriteria(timeRanges));
        filterValues.set(FilterField.TYPE.ordinal(), project.formatCriteria(timeRanges));
        filterValues.set(FilterField.DATE.ordinal(), project.formatCriteria(timeRanges));
        filterValues.set(FilterField.LEVEL.ordinal(), project.formatCriteria(timeRanges));
        filterValues.set(FilterField.RESOURCE.ordinal(), project.formatCriteria(timeRanges));
    }

    public void setLevelCount(int i)
    {
        populateLevels(i);
        populateResources();
    }

    private void populateLevels(int i)
    {
        boolean flag = debugFlag;
        JComboBox combo = getLevelBox();
        combo.removeAllItems();
        combo.addItem(anyLevelLabel);
        combo.addItem(noLevelLabel);
        for(int j = 1; j <= i; j++)
        {
            combo.addItem(String.valueOf(j));
            if(flag)
                break;
        }

    }

    private void populateResources()
    {
        boolean flag = debugFlag;
        LinkedList linkedlist;
        try
        {
            linkedlist = SPVFrame.getProject().getResources();
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            throw outofmemoryerror;
        }
        catch(Exception exception)
        {
            ErrorLogger.error(encodedLabels[1]);
            return;
        }
        LinkedList<String> linkedlist1 = new LinkedList<String>();
        for(Iterator iterator = linkedlist.iterator(); iterator.hasNext();)
        {
            String s = ((ResourceEntry)iterator.next()).getName();
            if(flag)
                break;
            if(s != null && s.length() > 0)
                linkedlist1.add(s);
        }

        if(!flag)
            Collections.sort(linkedlist1);
        JComboBox combo = getResourceBox();
        combo.removeAllItems();
        combo.addItem(anyResourceLabel);
        Iterator iterator1 = linkedlist1.iterator();
        String s2;
        while(true)
        {
            if(iterator1.hasNext())
            {
                s2 = (String)iterator1.next();
                if(flag)
                    break;
                combo.addItem(s2);
                continue;
            }
            s2 = Messages.lookupMessage(encodedLabels[0]) + " ";
            break;
        }
        Set set = SPVFrame.getProject().getGroupNames();
        iterator1 = set.iterator();
        do
        {
            if(!iterator1.hasNext())
                break;
            String s3 = (String)iterator1.next();
            combo.addItem(s2 + s3);
        } while(!flag);
    }

    public void onOpen()
    {
    }

    public void onClose()
    {
    }

    public void onFilterChanged(EntryTarget target, List<EntryTarget> list)
    {
        if(list != null && list.size() > 0)
        {
            refreshing = true;
            if(dataSource != null)
                populateLevels(dataSource.getLevelCount());
            refreshing = false;
        }
    }

    public void onEntriesChanged(List<ResourceEntry> list)
    {
        if(list != null && list.size() > 0)
        {
            refreshing = true;
            populateResources();
            refreshing = false;
        }
    }

    // Accessors used by the combo box listeners.
    static FilterHost hostOf(FilterToolBar toolBar)
    {
        return toolBar.host;
    }

    static boolean checkInvalid(FilterToolBar toolBar)
    {
        return toolBar.warnIfInvalid();
    }

    static void applyCriterion(FilterToolBar toolBar, FilterField field, LinkedList list)
    {
        toolBar.updateCriterion(field, list);
    }

    static boolean isRefreshing(FilterToolBar toolBar)
    {
        return toolBar.refreshing;
    }

    static LinkedList parseDateRangeOf(FilterToolBar toolBar, String s)
    {
        return toolBar.parseDateRange(s);
    }

    // First step of decoding an encoded literal: single characters get an extra XOR.
    private static char[] toCharArrayXor(String s)
    {
        char ac[] = s.toCharArray();
        char ac1[] = ac;
        if(ac1.length < 2)
        {
            char ac2[] = ac;
            if(ac2.length != 0)
                ac2[0] = (char)(ac2[0] ^ 0x18);
        }
        return ac;
    }

    // Second step of decoding: XOR every character with a rotating five-value key.
    private static String decodeString(char ac[])
    {
        int i = 0;
        if(ac.length == 0)
            return "";
        do
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 125;
                break;

            case 1:
                key = 90;
                break;

            case 2:
                key = 109;
                break;

            case 3:
                key = 80;
                break;

            default:
                key = 24;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }

    public static final String anyStatusLabel;
    public static final String anyTypeLabel;
    public static final String anyDateLabel;
    public static final String anyLevelLabel;
    public static final String anyResourceLabel;
    public static final String thisWeekLabel;
    public static final String thisWeekExclusiveLabel;
    public static final String thisMonthLabel;
    public static final String thisMonthExclusiveLabel;
    public static final String todayLabel;
    public static final String todayExclusiveLabel;
    public static final String thisQuarterLabel;
    public static final String thisQuarterExclusiveLabel;
    public static final String thisYearLabel;
    public static final String thisYearExclusiveLabel;
    public static final String todayDistinctLabel;
    public static final String thisWeekDistinctLabel;
    public static final String thisMonthDistinctLabel;
    public static final String thisQuarterDistinctLabel;
    public static final String thisYearDistinctLabel;
    public static final String customRangeLabel;
    public static final String specificDateLabel;
    public static final String customRangeExclusiveLabel;
    public static final String last24HoursLabel;
    public static final String last7DaysLabel;
    public static final String last30DaysLabel;
    public static final String last90DaysLabel;
    public static final String last365DaysLabel;
    public static final String statusOption6;
    public static final String statusOption5;
    public static final String statusOption3;
    public static final String allTimeLabel;
    public static final String statusOption4;
    public static final String statusOption7;
    public static final String statusOption1;
    public static final String statusOption2;
    public static final String typeOption2;
    public static final String typeOption1;
    public static final String typeOption3;
    public static final String unusedLabel1;
    public static final String unusedLabel2;
    public static final String unusedLabel3;
    public static final String noLevelLabel;
    public static boolean debugFlag = false;
    private static final String encodedLabels[];

    static 
    {
        encodedLabels = (new String[] {
            decodeString(toCharArrayXor("")), decodeString(toCharArrayXor("")), decodeString(toCharArrayXor("")), decodeString(toCharArrayXor("")), decodeString(toCharArrayXor(""))
        });
        anyStatusLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        anyTypeLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        anyDateLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        anyLevelLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        anyResourceLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisWeekLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisWeekExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisMonthLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisMonthExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        todayLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        todayExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisQuarterLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisQuarterExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisYearLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisYearExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        todayDistinctLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisWeekDistinctLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisMonthDistinctLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisQuarterDistinctLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        thisYearDistinctLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        customRangeLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        specificDateLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        customRangeExclusiveLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        last24HoursLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        last7DaysLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        last30DaysLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        last90DaysLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        last365DaysLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption6 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption5 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption3 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        allTimeLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption4 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption7 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption1 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        statusOption2 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        typeOption2 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        typeOption1 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        typeOption3 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        unusedLabel1 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        unusedLabel2 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        unusedLabel3 = Messages.lookupMessage(decodeString(toCharArrayXor("")));
        noLevelLabel = Messages.lookupMessage(decodeString(toCharArrayXor("")));
    }
}
