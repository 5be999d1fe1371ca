/*
 * Builds a filter toolbar of five combo boxes (status, type, date, level and resource) and turns
 * each selection into a list of Criterion objects. The project formats each list into a string
 * stored in filterValues at the field's ordinal, and currentFilter is rebuilt from that list. When
 * the app is online and not read-only, the new filter is sent as a FilterRequest and the host is
 * asked to apply it. setFilter runs the other way, pushing a saved ParamSetting back into the
 * boxes while the updating flag stops requests from being sent. Listener callbacks refill the
 * level and resource boxes, and a static initializer resolves every label before any instance is
 * built.
 */
package com.brabeza.viewer;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.Operator;
import com.brabeza.ProjectModel;
import com.brabeza.ResourceEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Registered with ListenerRegistry when its toolbar is built, so filter-change and entry-change
 * events reach the refill methods below.
 */
public class FilterToolBar extends JToolBar
    implements FilterChangeListener, LifecycleListener
{

    /**
     * Holds one formatted string per FilterField, addressed by ordinal. ArrayList.set needs the
     * index to exist already, so resetCriteria must fill all five slots before updateCriterion or
     * initializeDefaults run.
     */
    private ArrayList<String> filterValues = null;
    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;
    private FilterHost host = null;
    FilterState selectedFilter = null;
    /**
     * The last date-box index whose selection was accepted. When a date or range picker is
     * cancelled, the box is put back to this index.
     */
    private int dateSelectionIndex = 0;
    /**
     * Returned by the isVisible override. When false, buildToolBar also offers ten extra date
     * choices.
     */
    private boolean visible = false;
    FilterHelper helper;
    /**
     * A single IS_ANY_VALUE criterion. updateCriterion uses it in place of a null list, and
     * initializeDefaults uses it for every field.
     */
    LinkedList<Criterion> anyValueCriteria = null;
    ParamSetting currentFilter = null;
    /**
     * True only inside setFilter. Selecting items there can fire the box listeners, and
     * updateCriterion then stores the string but returns before rebuilding currentFilter or
     * sending a request.
     */
    private boolean updating = false;
    /**
     * The level and resource listeners are kept so a rebind can remove the previous one first;
     * without this, each rebind would add another listener and every selection would be handled
     * more than once.
     */
    private Action levelAction = null;
    private Action resourceAction = null;
    /**
     * Set only by the second constructor. onFilterChanged skips the level refresh while it is
     * null.
     */
    private DataSource dataSource = null;
    /**
     * True while onFilterChanged or onEntriesChanged refill a box. removeAllItems and addItem fire
     * selection events, and listeners can read this through isRefreshing to tell those refills
     * from user choices.
     */
    private boolean refreshing = false;

    /**
     * Builds a toolbar without a data source, so level refreshes driven by filter events never
     * happen for it. newVisible decides whether the extended date choices are left out.
     */
    public FilterToolBar(String name, FilterHost newHost, boolean newVisible)
    {
        super(name);
        visible = newVisible;
        buildToolBar(newHost);
    }

    /**
     * Always visible, so only the shorter date list is offered. The data source lets
     * onFilterChanged rebuild the level box.
     */
    public FilterToolBar(String newTitle, FilterHost newHost, DataSource newDataSource)
    {
        super(newTitle);
        visible = true;
        dataSource = newDataSource;
        buildToolBar(newHost);
    }

    /**
     * A null list stands for "any value". The formatted text always replaces the field's slot, but
     * the filter is only rebuilt and sent when no setFilter is in progress. For example, choosing
     * the any-date entry leaves applyDateSelection's list null, so the DATE slot receives the
     * formatted IS_ANY_VALUE criterion.
     */
    private void updateCriterion(FilterField field, LinkedList<Criterion> list)
    {
        if(null == list)
            list = anyValueCriteria;
        String str = SPVFrame.getProject().formatCriteria(list);
        filterValues.set(field.ordinal(), str);
        if(updating)
            return;
        // Keeps the current filter's name but takes the latest field strings.
        currentFilter = new ParamSetting(currentFilter.getName(), filterValues);
        // Offline or in read-only mode, currentFilter still changes locally, but neither the
        // request nor host.applyFilter happens.
        if(SPVFrame.isOnline() && !Platform.isReadOnly())
        {
            SPVFrame.sendRequest(new FilterRequest(AppContext.getInstance().getSession().getId(), new ParamSetting(currentFilter.getName(), filterValues)));
            host.applyFilter(false, this);
        }
    }

    /**
     * Order matters here: filterValues must be created and reset before currentFilter wraps it,
     * and the box listeners are attached only after all five boxes exist, because each listener
     * receives this toolbar.
     */
    public void buildToolBar(FilterHost newHost)
    {
        ListenerRegistry.getInstance().register(this);
        host = newHost;
        setFloatable(false);
        JLabel label = new JLabel(Messages.lookupMessage(encodedLabels[4]));
        add(label);
        addSeparator();
        helper = new FilterHelper(this);
        // The argument is only a capacity; the list stays empty until resetCriteria adds the five
        // entries.
        filterValues = new ArrayList<String>(FilterField.values().length);
        resetCriteria();
        currentFilter = new ParamSetting("", filterValues);
        Vector<String> statuses = new Vector<String>();
        // Index 0 of every box is its "any" entry, which resetFilters and a scalar setFilter
        // select to lift that restriction.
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
        Vector<String> types = new Vector<String>();
        types.addElement(anyTypeLabel);
        types.addElement(typeOption1);
        types.addElement(typeOption3);
        types.addElement(typeOption2);
        typeBox = new JComboBox(types);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();
        Vector<String> dateChoices = new Vector<String>();
        dateChoices.addElement(anyDateLabel);
        dateChoices.addElement(todayDistinctLabel);
        dateChoices.addElement(customRangeLabel);
        dateChoices.addElement(thisWeekLabel);
        dateChoices.addElement(thisWeekExclusiveLabel);
        dateChoices.addElement(thisMonthLabel);
        dateChoices.addElement(thisMonthExclusiveLabel);
        dateChoices.addElement(specificDateLabel);
        dateChoices.addElement(last24HoursLabel);
        dateChoices.addElement(last7DaysLabel);
        dateChoices.addElement(last30DaysLabel);
        dateChoices.addElement(last90DaysLabel);
        dateChoices.addElement(last365DaysLabel);
        if(!visible)
        {
            dateChoices.addElement(todayLabel);
            dateChoices.addElement(todayExclusiveLabel);
            dateChoices.addElement(thisQuarterLabel);
            dateChoices.addElement(thisQuarterExclusiveLabel);
            dateChoices.addElement(thisYearLabel);
            dateChoices.addElement(thisYearExclusiveLabel);
            dateChoices.addElement(thisWeekDistinctLabel);
            dateChoices.addElement(thisMonthDistinctLabel);
            dateChoices.addElement(thisQuarterDistinctLabel);
            dateChoices.addElement(thisYearDistinctLabel);
        }
        dateBox = new JComboBox(dateChoices);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();
        // Created after the first three boxes. The listeners that may use it through
        // updateCriterion are attached only at the end of this method.
        anyValueCriteria = new LinkedList();
        anyValueCriteria.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));
        Vector<String> levels = new Vector<String>();
        levels.addElement(anyLevelLabel);
        levels.addElement(noLevelLabel);
        levelBox = new JComboBox(levels);
        // Capped at the width needed for the two initial entries. Levels added later by
        // populateLevels do not widen the box.
        levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();
        Vector<String> resourceChoices = new Vector<String>();
        resourceChoices.addElement(anyResourceLabel);
        resourceBox = new JComboBox(resourceChoices);
        // The width is fixed at 200 pixels so long resource or group names cannot stretch the
        // toolbar; the height follows the preferred size.
        resourceBox.setMaximumSize(new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));
        add(resourceBox);
        addSeparator();
        statusBox.addActionListener(new StatusBoxListener(this, anyStatusLabel));
        typeBox.addActionListener(new TypeBoxListener(this, anyTypeLabel));
        dateBox.addActionListener(new DateBoxListener(this, anyDateLabel));
        bindLevelListener();
        bindResourceListener();
        // Each build flips SPVFrame.stateFlag when debugFlag is set.
        if(debugFlag)
            SPVFrame.stateFlag = !SPVFrame.stateFlag;
    }

    /**
     * Can be called again at any time and still leaves exactly one level listener on the box,
     * because the previous one is removed first.
     */
    private void bindLevelListener()
    {
        if(levelAction != null)
            levelBox.removeActionListener(levelAction);
        levelAction = new LevelActionListener(this);
        levelBox.addActionListener(levelAction);
    }

    /**
     * Works the same way as bindLevelListener, for the resource box.
     */
    private void bindResourceListener()
    {
        if(resourceAction != null)
            resourceBox.removeActionListener(resourceAction);
        resourceAction = new ResourceActionListener(this);
        resourceBox.addActionListener(resourceAction);
    }

    /**
     * Returns AppEnvironment.isFilterEnabled(), logging a level-10 message when that is true.
     * Listeners reach it through checkInvalid.
     */
    private boolean warnIfInvalid()
    {
        if(AppEnvironment.isFilterEnabled())
            ErrorLogger.log(10, encodedLabels[3]);
        return AppEnvironment.isFilterEnabled();
    }

    /**
     * An empty selection means the date box's current item is used. A null reference yields
     * "relative" criteria anchored to now, while a non-null one yields fixed ranges around that
     * moment. Every day, week, month, quarter and year bound is computed first, and the chain then
     * picks the one matching the choice. A choice that matches no branch, or the any-date entry,
     * leaves list null.
     */
    public void applyDateSelection(String selection, GregorianCalendar reference)
    {
        boolean isDebug = debugFlag;
        String choice = selection;
        if(choice.equals(""))
            choice = (String)dateBox.getSelectedItem();
        // The remaining date computations all start from this instant.
        GregorianCalendar day = new GregorianCalendar();
        boolean fixed = false;
        if(null == reference)
        {
            day.setTimeInMillis(System.currentTimeMillis());
            if(isDebug)
            {
                day.setTimeInMillis(reference.getTimeInMillis());
                fixed = true;
            }
        } else
        {
            day.setTimeInMillis(reference.getTimeInMillis());
            fixed = true;
        }
        // Each period end is its start plus one period minus one second, so the range's last
        // instant is the second before the next period begins.
        GregorianCalendar dayStart = (GregorianCalendar)day.clone();
        DateUtils.truncate(dayStart, false);
        GregorianCalendar dayEnd = (GregorianCalendar)dayStart.clone();
        DateUtils.truncate(dayEnd, false);
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.add(Calendar.SECOND, -1);
        day.setFirstDayOfWeek(SPVFrame.getProject().getFirstDayOfWeek());
        // Counts how many days the date lies after the project's first day of the week. With
        // Monday (2) first and a Wednesday (4), (4 - 2 + 7) % 7 = 2, so weekStart moves back two
        // days. For a Sunday (1), (1 - 2 + 7) % 7 = 6, which reaches back to the Monday before it.
        // The + 7 keeps the operand of % non-negative.
        int daysIntoWeek = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar weekStart = (GregorianCalendar)day.clone();
        weekStart.add(Calendar.DATE, -daysIntoWeek);
        DateUtils.truncate(weekStart, false);
        GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
        weekEnd.add(Calendar.DATE, 7);
        weekEnd.add(Calendar.SECOND, -1);
        GregorianCalendar monthStart = (GregorianCalendar)day.clone();
        DateUtils.truncate(monthStart, true);
        GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);
        int quarter = DateUtils.quarterOf(day.get(Calendar.MONTH));
        GregorianCalendar quarterStart = (GregorianCalendar)day.clone();
        // Moves to the quarter's first month in Calendar's zero-based months. If quarterOf gives 2
        // for a May date, 3 * 2 - 3 = 3, which is April.
        quarterStart.set(Calendar.MONTH, 3 * quarter - 3);
        DateUtils.truncate(quarterStart, true);
        GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);
        GregorianCalendar yearStart = (GregorianCalendar)day.clone();
        DateUtils.truncate(yearStart, true);
        // After truncation, the month is forced to 0 (January), so yearStart opens the calendar
        // year of the date.
        yearStart.set(Calendar.MONTH, 0);
        GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);
        LinkedList<Criterion> list = null;
        // The any-date choice skips the whole chain unless debugFlag is set, leaving list null so
        // updateCriterion stores the any-value criterion.
        if(!choice.equals(anyDateLabel) || isDebug)
            if(choice.equals(customRangeLabel))
            {
                // Cancelling the picker puts the box back to the last accepted index and returns
                // without touching the DATE criterion or dateSelectionIndex.
                RangePicker.show(SPVFrame.mainFrame);
                if(1 != RangePicker.getResult())
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                list = Criterion.customRange(RangePicker.getStart(), RangePicker.getEnd());
            } else
            if(choice.equals(todayLabel))
            {
                // Inclusive choices pass true to fixedRange or 2 to relativeRange. The exclusive
                // branches below pass false or 3 for the same bounds.
                if(fixed)
                    list = Criterion.fixedRange(dayStart.getTime(), dayEnd.getTime(), true);
                else
                    list = Criterion.relativeRange(2, dayStart.getTime(), dayEnd.getTime());
            } else
            if(choice.equals(thisWeekLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(weekStart.getTime(), weekEnd.getTime(), true);
                else
                    list = Criterion.relativeRange(2, weekStart.getTime(), weekEnd.getTime());
            } else
            if(choice.equals(thisMonthLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(monthStart.getTime(), monthEnd.getTime(), true);
                else
                    list = Criterion.relativeRange(2, monthStart.getTime(), monthEnd.getTime());
            } else
            if(choice.equals(thisQuarterLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(quarterStart.getTime(), quarterEnd.getTime(), true);
                else
                    list = Criterion.relativeRange(2, quarterStart.getTime(), quarterEnd.getTime());
            } else
            if(choice.equals(thisYearLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(yearStart.getTime(), yearEnd.getTime(), true);
                else
                    list = Criterion.relativeRange(2, yearStart.getTime(), yearEnd.getTime());
            } else
            if(choice.equals(todayExclusiveLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(dayStart.getTime(), dayEnd.getTime(), false);
                else
                    list = Criterion.relativeRange(3, dayStart.getTime(), dayEnd.getTime());
            } else
            if(choice.equals(thisWeekExclusiveLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(weekStart.getTime(), weekEnd.getTime(), false);
                else
                    list = Criterion.relativeRange(3, weekStart.getTime(), weekEnd.getTime());
            } else
            if(choice.equals(thisMonthExclusiveLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(monthStart.getTime(), monthEnd.getTime(), false);
                else
                    list = Criterion.relativeRange(3, monthStart.getTime(), monthEnd.getTime());
            } else
            if(choice.equals(thisQuarterExclusiveLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(quarterStart.getTime(), quarterEnd.getTime(), false);
                else
                    list = Criterion.relativeRange(3, quarterStart.getTime(), quarterEnd.getTime());
            } else
            if(choice.equals(thisYearExclusiveLabel))
            {
                if(fixed)
                    list = Criterion.fixedRange(yearStart.getTime(), yearEnd.getTime(), false);
                else
                    list = Criterion.relativeRange(3, yearStart.getTime(), yearEnd.getTime());
            } else
            if(choice.equals(todayDistinctLabel))
            {
                // Distinct choices use their own Criterion factories and take no inclusive flag.
                if(fixed)
                    list = Criterion.fixedDistinctRange(dayStart.getTime(), dayEnd.getTime());
                else
                    list = Criterion.relativeDistinctRange(dayStart.getTime(), dayEnd.getTime());
            } else
            if(choice.equals(thisWeekDistinctLabel))
            {
                if(fixed)
                    list = Criterion.fixedDistinctRange(weekStart.getTime(), weekEnd.getTime());
                else
                    list = Criterion.relativeDistinctRange(weekStart.getTime(), weekEnd.getTime());
            } else
            if(choice.equals(thisMonthDistinctLabel))
            {
                if(fixed)
                    list = Criterion.fixedDistinctRange(monthStart.getTime(), monthEnd.getTime());
                else
                    list = Criterion.relativeDistinctRange(monthStart.getTime(), monthEnd.getTime());
            } else
            if(choice.equals(thisQuarterDistinctLabel))
            {
                if(fixed)
                    list = Criterion.fixedDistinctRange(quarterStart.getTime(), quarterEnd.getTime());
                else
                    list = Criterion.relativeDistinctRange(quarterStart.getTime(), quarterEnd.getTime());
            } else
            if(choice.equals(thisYearDistinctLabel))
            {
                if(fixed)
                    list = Criterion.fixedDistinctRange(yearStart.getTime(), yearEnd.getTime());
                else
                    list = Criterion.relativeDistinctRange(yearStart.getTime(), yearEnd.getTime());
            } else
            if(choice.equals(specificDateLabel))
            {
                DatePicker.show(SPVFrame.mainFrame, PickerMode.DATE);
                if(DatePicker.getResult() != 1)
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                Date date = DatePicker.getDate();
                // A confirmed picker that returns no date leaves list null, so the field falls
                // back to any value.
                if(date != null)
                    list = Criterion.onDate(date);
            } else
            if(choice.equals(customRangeExclusiveLabel))
            {
                RangePicker.show(SPVFrame.mainFrame);
                if(1 != RangePicker.getResult())
                {
                    dateBox.setSelectedIndex(dateSelectionIndex);
                    return;
                }
                list = Criterion.customExclusiveRange(RangePicker.getStart(), RangePicker.getEnd());
            } else
            if(choice.equals(last24HoursLabel))
                list = Criterion.last24Hours();
            else
            if(choice.equals(last7DaysLabel))
                list = Criterion.last7Days();
            else
            if(choice.equals(last30DaysLabel))
                list = Criterion.last30Days();
            else
            if(choice.equals(last90DaysLabel))
                list = Criterion.last90Days();
            else
            if(choice.equals(last365DaysLabel))
                list = Criterion.last365Days();
            else
            if(choice.equals(allTimeLabel))
                list = Criterion.allTime();
        // Recorded only after a choice is accepted, so a later cancelled picker can return here.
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

    /**
     * Reports the flag given at construction rather than Swing's shown state. The set of date
     * choices depends on this same flag.
     */
    @Override
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Enables or disables each child component before the toolbar itself, so the boxes follow the
     * toolbar's state.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        boolean isDebug = debugFlag;
        Component components[] = getComponents();
        int count = components.length;
        int index = 0;
        do
        {
            if(index >= count)
                break;
            Component component = components[index];
            component.setEnabled(enabled);
            index++;
            if(isDebug)
                return;
        } while(!isDebug);
        super.setEnabled(enabled);
    }

    /**
     * Each setSelectedIndex(0) can fire that box's listener, so filter updates may follow from
     * this call. selectedFilter is cleared last.
     */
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

    /**
     * Items built by populateResources for groups start with the group prefix message plus a
     * space. That prefix is stripped and true is passed to parse, while plain resource names go
     * through as given with false. For a group shown as prefix + "Ops", only "Ops" is parsed.
     */
    private LinkedList<Criterion> parseResource(String item)
    {
        String groupPrefix = Messages.lookupMessage(encodedLabels[0]) + " ";
        if(item.startsWith(groupPrefix))
            return Criterion.parse(item.substring(groupPrefix.length()), true, SPVFrame.getProject());
        else
            return Criterion.parse(item, false, SPVFrame.getProject());
    }

    public ParamSetting getCurrentFilter()
    {
        return currentFilter;
    }

    /**
     * Refills the five slots with the "any" labels in status, type, date, level, resource order.
     * This is the same order setFilter reads by FilterField ordinal.
     */
    private void resetCriteria()
    {
        filterValues.clear();
        filterValues.add(anyStatusLabel);
        filterValues.add(anyTypeLabel);
        filterValues.add(anyDateLabel);
        filterValues.add(anyLevelLabel);
        filterValues.add(anyResourceLabel);
    }

    /**
     * Ignored entirely while Guard is active. A value containing the reset marker message clears
     * the setting and restores the "any" labels before the boxes are updated. A scalar setting
     * resets every box to its first entry, while a list setting selects each stored item and
     * copies the list into filterValues.
     */
    public void setFilter(ParamSetting setting)
    {
        if(Guard.isActive())
            return;
        currentFilter = setting;
        updating = true;
        // The marker is looked up by message key, and the check is a substring match on the
        // setting's value.
        if(currentFilter.getValue().contains(Messages.lookupMessage(encodedLabels[2])))
        {
            currentFilter.setValue("");
            resetCriteria();
            currentFilter.setList(filterValues);
        }
        applyList:
        {
            if(setting.isScalar())
            {
                getStatusBox().setSelectedIndex(0);
                getTypeBox().setSelectedIndex(0);
                getDateBox().setSelectedIndex(0);
                getLevelBox().setSelectedIndex(0);
                getResourceBox().setSelectedIndex(0);
                if(!debugFlag)
                    break applyList;
            }
            ArrayList<String> values = setting.getList();
            // On a non-editable JComboBox, setSelectedItem ignores a value that is not in the
            // box's list, so an unmatched entry leaves that box's selection as it was.
            getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
            getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
            getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
            getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
            getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
            filterValues.clear();
            filterValues.addAll(values);
        }
        // Cleared at the end of both the scalar and the list paths, so later box events send
        // requests again.
        updating = false;
    }

    /**
     * Replaces the five "any" labels with the project's formatted IS_ANY_VALUE text, so it needs a
     * loaded project. The formatted value is computed again for each field.
     */
    public void initializeDefaults()
    {
        ProjectModel project = SPVFrame.getProject();
        filterValues.set(FilterField.STATUS.ordinal(), project.formatCriteria(anyValueCriteria));
        filterValues.set(FilterField.TYPE.ordinal(), project.formatCriteria(anyValueCriteria));
        filterValues.set(FilterField.DATE.ordinal(), project.formatCriteria(anyValueCriteria));
        filterValues.set(FilterField.LEVEL.ordinal(), project.formatCriteria(anyValueCriteria));
        filterValues.set(FilterField.RESOURCE.ordinal(), project.formatCriteria(anyValueCriteria));
    }

    /**
     * Levels are rebuilt before resources. For example, a count of 3 gives the items any, none,
     * "1", "2", "3" and then a fresh resource list.
     */
    public void setLevelCount(int count)
    {
        populateLevels(count);
        populateResources();
    }

    /**
     * A count of zero or less leaves only the two fixed entries.
     */
    private void populateLevels(int count)
    {
        boolean isDebug = debugFlag;
        JComboBox combo = getLevelBox();
        combo.removeAllItems();
        combo.addItem(anyLevelLabel);
        combo.addItem(noLevelLabel);
        for(int level = 1; level <= count; level++)
        {
            combo.addItem(String.valueOf(level));
            if(isDebug)
                break;
        }

    }

    /**
     * If fetching resources fails with anything other than OutOfMemoryError, the error is logged
     * and the box keeps its old items. Otherwise names that are null or empty are dropped and the
     * rest are sorted in String natural order, which is case-sensitive and keeps duplicates. The
     * box is then rebuilt as the any entry, the names, and then each group name after the group
     * prefix.
     */
    private void populateResources()
    {
        boolean isDebug = debugFlag;
        LinkedList<ResourceEntry> resources;
        try
        {
            resources = SPVFrame.getProject().getResources();
        }
        catch(OutOfMemoryError error)
        {
            // OutOfMemoryError is rethrown rather than logged, so it does not take the return path
            // below.
            throw error;
        }
        catch(Exception exception)
        {
            ErrorLogger.error(encodedLabels[1]);
            return;
        }
        LinkedList<String> names = new LinkedList<String>();
        for(Iterator<ResourceEntry> iterator = resources.iterator(); iterator.hasNext();)
        {
            String name = iterator.next().getName();
            if(isDebug)
                break;
            if(name != null && name.length() > 0)
                names.add(name);
        }

        if(!isDebug)
            Collections.sort(names);
        JComboBox combo = getResourceBox();
        combo.removeAllItems();
        combo.addItem(anyResourceLabel);
        Iterator<String> items = names.iterator();
        String item;
        while(true)
        {
            if(items.hasNext())
            {
                item = items.next();
                if(isDebug)
                    break;
                combo.addItem(item);
                continue;
            }
            // Once the names run out, item is reused to hold the group prefix that parseResource
            // later strips.
            item = Messages.lookupMessage(encodedLabels[0]) + " ";
            break;
        }
        // Group entries come in the set's own iteration order and are not sorted.
        Set<String> groupNames = SPVFrame.getProject().getGroupNames();
        items = groupNames.iterator();
        do
        {
            if(!items.hasNext())
                break;
            String group = items.next();
            combo.addItem(item + group);
        } while(!isDebug);
    }

    public void onOpen()
    {
    }

    public void onClose()
    {
    }

    /**
     * Only a non-empty list triggers a refresh, and the target is not read. Level items are
     * rebuilt from the data source's count under the refreshing flag.
     */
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

    /**
     * Any non-empty change list rebuilds the whole resource box from the project; the entries
     * passed in are not read.
     */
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

    /**
     * Passes the raw list straight to updateCriterion; a null list still means any value.
     */
    static void applyCriterion(FilterToolBar toolBar, FilterField field, LinkedList list)
    {
        toolBar.updateCriterion(field, list);
    }

    static boolean isRefreshing(FilterToolBar toolBar)
    {
        return toolBar.refreshing;
    }

    static LinkedList parseResourceOf(FilterToolBar toolBar, String item)
    {
        return toolBar.parseResource(item);
    }

    // First step of decoding an encoded literal: single characters get an extra XOR.
    private static char[] toCharArrayXor(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
        {
            if(chars.length != 0)
                chars[0] = (char)(chars[0] ^ 0x18);
        }
        return chars;
    }

    // Second step of decoding: XOR every character with a rotating five-value key.
    private static String decodeString(char chars[])
    {
        int i = 0;
        if(chars.length == 0)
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
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        return (new String(chars)).intern();
    }

    /**
     * Resolved through Messages once, at class load. Box items are later compared to these with
     * equals, as in applyDateSelection and parseResource.
     */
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
    /**
     * Public and mutable; when set, several methods here (buildToolBar, setEnabled, setFilter and
     * the populate methods among them) follow different paths.
     */
    public static boolean debugFlag = false;
    /**
     * Message keys kept in decoded but unlooked-up form: [0] the group prefix, [1] the
     * resource-load error, [2] the reset marker, [3] the filter log text and [4] the toolbar
     * title.
     */
    private static final String encodedLabels[];

    /**
     * Runs once before any instance exists, so every label is ready when buildToolBar fills the
     * boxes. encodedLabels is assigned first, and the labels are passed through
     * Messages.lookupMessage immediately.
     */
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
