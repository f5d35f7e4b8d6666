/*
 * Shows a month calendar as a Swing panel: a top strip with year and month arrow buttons and
 * labels, above an 8-by-7 grid that holds a corner cell, seven weekday headers, and six rows each
 * made of a week-number label and seven day cells. The month being shown lives in crntCalendar,
 * today lives in dataCalendar, and selected dates live in a ListSelectionModel as integer indices
 * produced by selectionIndexForDate. Arrow buttons, presses on day cells, selection changes,
 * hierarchy changes and many setters end in initLabels, which rewrites every label, icon and color
 * from that state. A double click on the date that is already shown fires a "dateSelected" action
 * to the listeners added with addActionListener. The components must exist before any setter or
 * initLabels runs, which is why the constructor builds them first.
 */
package com.zenbetro.swing.calendar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * This is a swing component.
 * <br>
 * This is pseudo composite component - calendar panel.
 * It contains navigation panel and calendar panel itself.
 */
public class JCalendarPanel extends JPanel
{
		/**
		 * {@link ListSelectionListener} - {@link #initLabels()}.
		 * <br>Listens to selection model.
		 */
	private ListSelectionListener selectionAdapter = new ListSelectionListener() {
	    // Any change to the selection model, including one made by outside code, redraws all cells
	    // so that their icons match the new selection.
	    public void valueChanged(ListSelectionEvent e) { 
	      initLabels(); 
	    } 
	};

		/**
     * Is hierarchy event under way.
     */
	private boolean currentlyProcessingHierarchyEvent = false;

    /**
     * Has the component been created.
     */
	private boolean componentHaveBeenCreated = false;

		/**
		 * Today's date.
		 */
	private Calendar dataCalendar;

		/**
		 * Currently displayed calendar.
		 */
	private Calendar crntCalendar;

		/**
		 * Data for locale.
		 */
	private Locale crntLocale;

		/**
		 * Selection model.
		 */
	private ListSelectionModel selectionModel;

		/**
		 * Panel with {@link #weekDayLabels} and {@link #weekDayButtons}.
		 */
	private JPanel monthViewPanel = new JPanel();

		/**
		 * Layout of {@link #monthViewPanel}.
		 */
	private GridLayout monthViewLayout = new GridLayout();


		/**
		 * Array of week day names.
		 */
	private JLabel weekDayLabels[] = new JLabel[7];

		/**
		 * Array of week numbers.
		 */
	private JLabel weekNumLabels[] = new JLabel[7];

		/**
		 * Array of calendar dates.
		 */
	private JLabel weekDayButtons[][] = new JLabel[6][7];


		/**
		 * Panel with {@link #labelCurrentYear} and {@link #labelCurrentMnth}.
		 */
	private Box controlsViewPanel = new Box(BoxLayout.X_AXIS);

		/**
		 * Label with current year.
		 */
	private JLabel labelCurrentYear = new JLabel();

		/**
		 * Panel with current month label.
		 */
	private JPanel labelCurrentMnth = new JPanel();

	/**
	 * OverlayLayout stacks every month label on the same spot, and initLabels leaves only the
	 * label of the shown month visible.
	 */
	private OverlayLayout labelCurrentMnthLayout = new OverlayLayout(labelCurrentMnth);

    /**
     * Labels with month names; only the current one is visible.
     */
	private JLabel labelsMonth[] = new JLabel[13]; 


		/**
		 * Data for week numbers color.
		 */
	private Color colorWeekNums = Color.red.darker();

		/**
		 * Data for week days color.
		 */
	private Color colorWeekDays = Color.blue.darker();

		/**
		 * Data for week numbers font.
		 */
	private Font fontWeekNums = UIManager.getFont("Table.font").deriveFont(Font.ITALIC);

		/**
		 * Data for week days font.
		 */
	private Font fontWeekDays = UIManager.getFont("Table.font").deriveFont(Font.ITALIC);


		/**
		 * Data for dates color in current month.
		 */
	private Color colorDayThisMonth = UIManager.getColor("textText");

		
		/**
		 * Data for dates color not in current month.
		 */
	private Color colorDayOtherMonth = UIManager.getColor("textInactiveText");

		/**
		 * Font for dates using in {@link #weekDayButtons}
		 */
	private Font fontDayButtons = UIManager.getFont("Table.font").deriveFont(Font.BOLD);

	/**
	 * Color and font of the year label and the month panel. updateUI re-reads them from UIManager
	 * only while they still hold UIResource values, so values given through the setters survive a
	 * look-and-feel change.
	 */
	private Color controllsColor = UIManager.getColor("controlText");
	private Font controllsFont = UIManager.getFont("Table.font").deriveFont(Font.BOLD);

	/**
	 * The four day-cell icons. initLabels picks one per cell from whether its date is today and
	 * whether it is selected, and updateUI refreshes them only while they are EllipseIcon
	 * instances.
	 */
	private Icon iconNormal = new EllipseIcon(0);
	private Icon iconSelected = new EllipseIcon(2);
	private Icon iconToday = new EllipseIcon(1);
	private Icon iconTodaySelected = new EllipseIcon(3);

  /**
   * Mirrors the visibility that setShowWeekNumbers last gave to weekNumLabels.
   */
  private boolean showWeekNumbers = true;
	/**
	 * Current list of ActionListener.
	 */
	private transient Vector actionListeners;


		/**
		 * Constructor.
		 * <br>Sets current locale.
		 */
	public JCalendarPanel()
	{
		// dataCalendar is read only here, so the today marking in initLabels refers to the date
		// that was current when the panel was created.
		dataCalendar = Calendar.getInstance();
		// A clone, because navigation mutates crntCalendar in place and must never move the today
		// marker.
		crntCalendar = (Calendar) dataCalendar.clone();
		crntLocale = Locale.getDefault();
		// A placeholder model that lets initLabels query the selection during construction; the
		// finally block replaces it through setSelectionModel(null).
		selectionModel = new DefaultListSelectionModel();

		try
		{
      // Order matters: initComponents creates every label and cell, and the color, font and button
      // setters below loop over those arrays, so they would throw NullPointerException if they ran
      // first.
      initComponents();
			initButtons();

			setWeekDayLabelsColor(colorWeekDays);
			setWeekDayLabelsFont(fontWeekDays);

			setWeekNumLabelsColor(colorWeekNums);
			setWeekNumLabelsFont(fontWeekNums);

			initLabels();
		}
		catch(Exception e)
		{
      // A failure is only printed. The finally block still runs, so the panel is marked as created
      // and gets its selection model even when setup stopped part way.
      e.printStackTrace();
		}
		finally
		{
      // JPanel's constructor calls updateUI before the field initializers of this class have run;
      // this flag keeps updateUI from touching those fields until now.
      componentHaveBeenCreated = true;
      // Installs a single-selection model, attaches selectionAdapter to it and redraws.
      setSelectionModel(null);
			// Enabling the mask makes processHierarchyEvent receive hierarchy events without any
			// registered listener, so the cells are relabeled when the panel is added to a
			// container.
			enableEvents(AWTEvent.HIERARCHY_EVENT_MASK);
		}
	}

	/**
	 * Maps a date to a selection index: the year times the number of day-of-year slots, plus the
	 * zero-based day of year. A GregorianCalendar reports 366 as the maximum and 1 as the minimum,
	 * so 2 January 2024 gives 2024*366 + 1 = 740785. Every year gets a 366-slot block, so indices
	 * grow in date order and a non-leap year leaves its last slot unused.
	 */
	public static final int selectionIndexForDate(java.util.Calendar calendar)
	{
	  return calendar.get(Calendar.YEAR)*(calendar.getMaximum(Calendar.DAY_OF_YEAR) - calendar.getMinimum(Calendar.DAY_OF_YEAR) + 1) + (calendar.get(Calendar.DAY_OF_YEAR) - calendar.getMinimum(Calendar.DAY_OF_YEAR));
	}
	/**
	 * Inverse of selectionIndexForDate: 740785 splits into year 740785/366 = 2024 with remainder
	 * 1, and adding 1 to 1 January gives 2 January. A negative remainder yields null, and so does
	 * one past the last day of that year, such as 365 in a non-leap year.
	 */
	public static final java.util.Date selectionIndexToDate(Calendar crntCalendar, int index)
	{
		Calendar calendar = (Calendar) crntCalendar.clone();
		int days_in_year = (calendar.getMaximum(Calendar.DAY_OF_YEAR) - calendar.getMinimum(Calendar.DAY_OF_YEAR) + 1);
	  int dayofyear = index % days_in_year;
	  int   year = index/days_in_year;
		// clear resets every field, so after only YEAR is set the calendar stands at the start of
		// 1 January of that year in the zone of the given calendar.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		if(dayofyear < 0 || dayofyear > (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar.getActualMinimum(Calendar.DAY_OF_YEAR))) return null;
		calendar.add(Calendar.DAY_OF_YEAR, dayofyear);
		return calendar.getTime();
	}


	/**
	 * Returns the live crntCalendar, not a copy, so callers that add to it move the shown month.
	 * When the component's locale differs from the cached one, the calendar is first rebuilt for
	 * the new locale at the same instant, which can change its first day of week and so the layout
	 * of the grid.
	 */
	protected java.util.Calendar getEditCalendar()
	{
		Locale locale = null;
		// If getLocale throws, the cached locale is used and nothing is rebuilt.
		try   {    locale = getLocale();   }
		catch(Exception e)  {  locale = crntLocale; }
		
		if(locale != null && locale != crntLocale && !crntLocale.equals(locale))
		{
			java.util.Date time = crntCalendar.getTime(); 
			crntCalendar = java.util.Calendar.getInstance(locale);
			crntCalendar.setTime(time);
			crntLocale = locale;
		}
		return crntCalendar;
	}
  
    /**
     * Re-reads look-and-feel defaults, but only for fonts and colors that still hold UIResource
     * values; values given through the setters are left alone.
     */
    public void updateUI()
    {
      super.updateUI();
      // Skips all of this until the constructor has finished, because the fields read below may
      // still be null.
      if(!componentHaveBeenCreated) return;

      if(iconNormal instanceof EllipseIcon) ((EllipseIcon)iconNormal).update();
      if(iconSelected instanceof EllipseIcon) ((EllipseIcon)iconSelected).update();
      if(iconToday instanceof EllipseIcon) ((EllipseIcon)iconToday).update();
      if(iconTodaySelected instanceof EllipseIcon) ((EllipseIcon)iconTodaySelected).update();

			if(fontWeekNums instanceof FontUIResource) setWeekNumLabelsFont(UIManager.getFont("Table.font").deriveFont(Font.ITALIC));
			if(fontWeekDays instanceof FontUIResource) setWeekDayLabelsFont(UIManager.getFont("Table.font").deriveFont(Font.ITALIC));
			// These two colors are only stored here; the cells take them at the next initLabels.
			if(colorDayThisMonth instanceof ColorUIResource) colorDayThisMonth = UIManager.getColor("textText");
			if(colorDayOtherMonth instanceof ColorUIResource) colorDayOtherMonth = UIManager.getColor("textInactiveText");
			if(fontDayButtons instanceof FontUIResource)   
			{
				fontDayButtons = UIManager.getFont("Table.font").deriveFont(Font.BOLD);
				for(int i = 0; i < 6; i++)
					for(int j = 0; j < 7; j++) weekDayButtons[i][j].setFont(fontDayButtons);
			}
			if(controllsColor instanceof ColorUIResource) setControllsColor(UIManager.getColor("controlText"));
			if(controllsFont instanceof FontUIResource) setControllsFont(UIManager.getFont("Table.font").deriveFont(Font.BOLD));

      // Reapplies the border color and font to all day cells and reattaches a single
      // DateButtonAdapter.
      initButtons();
    }

		/**
		 * <code>processHierarchyEvent</code> - refreshes the labels on hierarchy changes.
     */
	protected void processHierarchyEvent(HierarchyEvent e) 
	{
		super.processHierarchyEvent(e);
		// initLabels hides and shows the panel, which can raise further hierarchy events on it;
		// this flag drops those nested events instead of recursing into initLabels again.
		if(this.currentlyProcessingHierarchyEvent) 
			return;
		this.currentlyProcessingHierarchyEvent = true;
		initLabels();
		this.currentlyProcessingHierarchyEvent = false;
	}

	public Color getControllsColor()
	{
	  return controllsColor;
	}
	public void setControllsColor(Color color)
	{
		Color oldValue = controllsColor;
		// The labels get the new color at once, and the stored value is what updateUI tests for
		// UIResource.
		labelCurrentMnth.setForeground(color);
		labelCurrentYear.setForeground(color);
		controllsColor = color;
		firePropertyChange("controllsColor", oldValue, controllsColor);
	}

	public Font getControllsFont()
	{
	  return controllsFont;
	}
	public void setControllsFont(Font font)
	{
		Font oldValue = controllsFont;
		labelCurrentMnth.setFont(font);
		labelCurrentYear.setFont(font);
		controllsFont = font;
		firePropertyChange("controllsFont", oldValue, controllsFont);
	}


		/**
		 * @return current months dates color
		 */
	public Color getCurrentMonthColor()
	{
		return colorDayThisMonth;
	}

		/**
		 * Set current months dates color
		 * @param color Color for set
		 */
	public void setCurrentMonthColor(Color color)
	{
		Color oldValue = colorDayThisMonth;
		colorDayThisMonth = color;
		// initLabels is what assigns the new color to each cell's foreground.
		initButtons();
		initLabels();
		firePropertyChange("currentMonthColor", oldValue, colorDayThisMonth);
	}


		/**
		 * @return other months dates color
		 */
	public Color getOtherMonthsColor()
	{
		return colorDayOtherMonth;
	}

		/**
		 * Set other months dates color
		 * @param color color for set
		 */
	public void setOtherMonthsColor(Color color)
	{
		Color oldValue = colorDayOtherMonth;
		colorDayOtherMonth = color;
		initButtons();
		initLabels();
		firePropertyChange("otherMonthsColor", oldValue, colorDayOtherMonth);
	}
	

		/**
		 * @return {@link #weekDayLabels} color
		 */
	public Color getWeekDayLabelsColor()
	{
			return colorWeekDays;
	}

		/**
		 * Sets {@link #weekDayLabels} color
		 * @param color color for set
		 */
	public void setWeekDayLabelsColor(Color color)
	{
			// Relies on the labels built by initCalendarComponents; before that the loop would
			// throw NullPointerException.
			for(int i = 0; i < weekDayLabels.length; i++)
			{
				weekDayLabels[i].setForeground(color);
			}
		Color oldValue = colorWeekDays;
		colorWeekDays = color;
		firePropertyChange("weekDayLabelsColor", oldValue, color);
	}
	


		/**
		 * @return {@link #weekDayLabels} Font
		 */
	public Font getWeekDayLabelsFont()
	{		return fontWeekDays;    }

	
		/**
		 * Sets {@link #weekDayLabels} Font
		 * @param font font for set
		 */
	public void setWeekDayLabelsFont(Font font)
	{
			for(int i = 0; i < weekDayLabels.length; i++)
			{
				weekDayLabels[i].setFont(font);
			}
		Font oldValue = fontWeekDays;
		fontWeekDays = font;
		firePropertyChange("weekDayLabelsFont",oldValue,fontWeekDays);
	}
	


		/**
		 * @return {@link #weekNumLabels} color
		 */
	public Color getWeekNumLabelsColor()
	{			return colorWeekNums;		}

	
		/**
		 * Sets {@link #weekNumLabels} color
		 * @param color color for set
		 */
	public void setWeekNumLabelsColor(Color color)
	{
			// Covers all seven week-number labels, including the empty corner cell at index 0.
			for(int i = 0; i < weekNumLabels.length; i++)
			{
				weekNumLabels[i].setForeground(color);
			}
		Color oldValue = colorWeekNums;
		colorWeekNums = color;
		firePropertyChange("weekNumLabelsColor",oldValue,colorWeekNums);
	}
	

		/**
		 * @return {@link #weekNumLabels} Font
		 */
	public Font getWeekNumLabelsFont()
	{		return fontWeekNums; 	}

	
		/**
		 * Sets {@link #weekNumLabels} Font
		 * @param font font for set
		 */
	public void setWeekNumLabelsFont(Font font)
	{
			for(int i = 0; i < weekNumLabels.length; i++)
			{
				weekNumLabels[i].setFont(font);
			}
		Font oldValue = fontWeekNums;
		fontWeekNums = font;
		firePropertyChange("weekNumLabelsFont",oldValue,fontWeekNums);
	}

	/**
	 * Adds a {@link DateButtonAdapter} to {@link #weekDayButtons} and sets their appearance.
	 */
	protected void initButtons()
	{
		// One adapter instance serves all 42 cells and finds the pressed cell from the event
		// source.
		DateButtonAdapter dateButtonAdapter = new DateButtonAdapter(this);
		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 7; j++)
			{
				// replace any adapter added by an earlier call
				for(MouseListener listener : weekDayButtons[i][j].getMouseListeners())
					if(listener instanceof DateButtonAdapter) weekDayButtons[i][j].removeMouseListener(listener);
				// Without the removal above, each repeat call from updateUI or a color setter
				// would stack another adapter, and a single press would be handled several times.
				weekDayButtons[i][j].addMouseListener(dateButtonAdapter);
				weekDayButtons[i][j].setOpaque(false);
				weekDayButtons[i][j].setHorizontalTextPosition(SwingConstants.CENTER);
				weekDayButtons[i][j].setVerticalTextPosition(SwingConstants.CENTER);
				// The one-pixel top and left borders draw the grid lines between the cells.
				weekDayButtons[i][j].setBorder( BorderFactory.createMatteBorder(1, 1, 0, 0, UIManager.getColor("textInactiveText")));
				weekDayButtons[i][j].setFont(fontDayButtons);
			}
	}

	/**
	 * Turns a left-button press on a day cell into a date, moves crntCalendar to that date,
	 * updates the selection according to Shift and Ctrl, and fires the date action on a double
	 * click.
	 */
	protected static class DateButtonAdapter extends MouseAdapter
	{
		final JCalendarPanel calendarPanel;
		
		protected DateButtonAdapter(JCalendarPanel panel)
		{
			super();
			this.calendarPanel = panel;
		}
		
		public void mousePressed(MouseEvent event)
		{
				if((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
				{
					boolean in_array = false;
					int position = 0;

					// position counts cells row by row until the source is found, so it ends as
					// row*7 + column. The break leaves the inner loop, and in_array stops the
					// outer one.
					for(int i =0; i < 6 && !in_array; i++)
						for(int j =0; j < 7 && !in_array; j++)
						{
							if(calendarPanel.weekDayButtons[i][j] == event.getSource())
							{
								in_array = true;
								break;
							}
							position++;
						}
					
					// Presses that come from components outside the grid are ignored.
					if(!in_array) return;


					java.util.Calendar editCalendar = calendarPanel.getEditCalendar();
					java.util.Calendar calendar = (java.util.Calendar) editCalendar.clone();

					// Rebuilds the date shown in the cell at position the same way initLabels
					// fills the grid, starting from the 1st of the shown month.
					calendar.set(Calendar.DAY_OF_MONTH, 1);

					// Forces the change of day of month to be resolved before DAY_OF_WEEK is set,
					// so that setting the weekday below moves within the week that holds the 1st.
					calendar.getTime();

					// When the 1st falls on the first weekday, the grid starts a full week
					// earlier, hence position - 7: with Sunday first and a month that starts on
					// Sunday, cell 7 (row 1, column 0) is the 1st. Otherwise the calendar moves
					// back to the start of the week holding the 1st; for a month that starts on
					// Wednesday it steps back three days, and cell 3 is the 1st.
					if(calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek())
					{
						calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
						calendar.add(Calendar.DAY_OF_MONTH, position - 7);
					}
					else
					{
						calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
						calendar.add(Calendar.DAY_OF_MONTH, position);
					}

					calendar.getTime();

					// Compares against the shown date before it is replaced. The first press of a
					// double click makes crntCalendar equal to the clicked date, so the second
					// press, with a click count of 2, finds the two equal.
					boolean equals = editCalendar.equals(calendar);

					// A date from a neighbouring month makes that month the shown one at the
					// following initLabels.
					calendarPanel.crntCalendar = (Calendar) calendar.clone();

			    int i = selectionIndexForDate(calendarPanel.crntCalendar);

					// A plain press selects only this date and makes it the anchor. Shift, which
					// is checked before Ctrl, extends the selection from the anchor by moving the
					// lead, and Ctrl alone toggles this date. In single-selection mode the model
					// itself limits the result to one index.
					if((event.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) == 0)
					{
		        calendarPanel.selectionModel.setSelectionInterval(i, i);
		        calendarPanel.selectionModel.setAnchorSelectionIndex(i);
					}
					else
					if((event.getModifiers() & InputEvent.SHIFT_MASK) != 0)
					{
		        calendarPanel.selectionModel.setLeadSelectionIndex(i);
					}
					else
					if((event.getModifiers() & InputEvent.CTRL_MASK) != 0)
					{
		        if(calendarPanel.selectionModel.isSelectedIndex(i))
		        	calendarPanel.selectionModel.removeSelectionInterval(i, i);
		        else
		        {
		        	calendarPanel.selectionModel.addSelectionInterval(i, i);
		        	calendarPanel.selectionModel.setAnchorSelectionIndex(i);
		        }
					}

		    // The selection listener redraws only when the selection actually changes; this call
		    // also covers a press that only moved crntCalendar, such as pressing an already
		    // selected date that is shown from a neighbouring month.
		    calendarPanel.initLabels();

		    if(event.getClickCount() == 2 && equals)
		    {
		    	calendarPanel.fireActionPerformed(ActionEvent.ACTION_PERFORMED, "dateSelected");
		    }
				}
		}
	}

		/**
		 * Initial configuration of GUI.
		 * Calls {@link #initCalendarComponents()}, {@link #initControllComponents()} to create components.
		 */
	protected void initComponents()
   	{ 
			// BorderLayout puts the day grid in the centre and the navigation strip on top.
			setLayout(new BorderLayout());
			initCalendarComponents();
			add(monthViewPanel, BorderLayout.CENTER); 

			initControllComponents();

			// A one-row GridLayout stretches the navigation box across the full width of the
			// panel.
			JPanel p = new JPanel( new GridLayout(1,0,0,0) );


			p.add(controlsViewPanel);
			p.setBorder(BorderFactory.createEtchedBorder());
			add(p, BorderLayout.NORTH); 

   	}

		/**
		 * Configuration of GUI for {@link #controlsViewPanel}.
		 */
	protected void initControllComponents()
	{	
	
		// Each arrow mutates the live calendar returned by getEditCalendar and then redraws.
		// Calendar.add carries months into years and clamps the day, so 31 January plus one month
		// gives the last day of February.
		ArrowButton arrowYearBackButton = new ArrowButton(ArrowButton.WEST);
		arrowYearBackButton.setOpaque(false);
	
		arrowYearBackButton.addActionListener(new ActionListener()    {    
			public void actionPerformed(ActionEvent e)      
			{        
				java.util.Calendar calendar = getEditCalendar();
				if(calendar == null) return;
				
				calendar.add(Calendar.YEAR, -1); 
				initLabels();     
			}	
		});	

		ArrowButton arrowYearNextButton = new ArrowButton(ArrowButton.EAST);
		arrowYearNextButton.setOpaque(false);
		arrowYearNextButton.addActionListener(new ActionListener()    {    
			public void actionPerformed(ActionEvent e)      
			{        
				java.util.Calendar calendar = getEditCalendar();
				if(calendar == null) return;
				
				calendar.add(Calendar.YEAR, 1); 
				initLabels();     
			}	
		});


		ArrowButton arrowMonthBackButton = new ArrowButton(ArrowButton.WEST);
		arrowMonthBackButton.setOpaque(false);
		arrowMonthBackButton.addActionListener(new ActionListener()    {    
			public void actionPerformed(ActionEvent e)      
			{        
				java.util.Calendar calendar = getEditCalendar();
				if(calendar == null) return;
				
				calendar.add(Calendar.MONTH, -1); 
				initLabels();    
			}	
		});	

		ArrowButton arrowMonthNextButton = new ArrowButton(ArrowButton.EAST);
		arrowMonthNextButton.setOpaque(false);
		arrowMonthNextButton.addActionListener(new ActionListener()    {    
			public void actionPerformed(ActionEvent e)      
			{        
				java.util.Calendar calendar = getEditCalendar();
				if(calendar == null) return;
				
				calendar.add(Calendar.MONTH, 1);         
				initLabels();     
			}	
		});	



		controlsViewPanel.add(arrowYearBackButton);
		controlsViewPanel.add(labelCurrentYear);
		controlsViewPanel.add(arrowYearNextButton);

		// The glue pushes the month controls to the right edge, away from the year controls.
		controlsViewPanel.add(Box.createGlue());

		controlsViewPanel.add(arrowMonthBackButton);
		controlsViewPanel.add(labelCurrentMnth);
		controlsViewPanel.add(arrowMonthNextButton);

		controlsViewPanel.setBackground(Color.white);

		labelCurrentMnth.setLayout(labelCurrentMnthLayout);
		labelCurrentMnth.setOpaque(false);

		// All thirteen month labels share one overlay spot and are centred by the 0.5 alignment.
		for(int i = 0; i < labelsMonth.length; i++)
		{
			labelsMonth[i] = new JLabel();
			labelsMonth[i].setAlignmentX(0.5f);
			labelCurrentMnth.add(labelsMonth[i]);
		}
	}




		/**
		 * Calendar GUI initialization itself.
		 */
	protected void initCalendarComponents()
	{
		// 8 columns by 7 rows: row 0 holds the corner label and seven weekday headers, and rows 1
		// to 6 each hold a week-number label and seven day cells. GridLayout places components row
		// by row in the order they are added, so the add order below fixes every position.
		monthViewLayout.setColumns(8);  
		monthViewLayout.setRows(7);
		monthViewLayout.setHgap(0);
		monthViewLayout.setVgap(0);
		monthViewPanel.setBorder(BorderFactory.createEtchedBorder());
		monthViewPanel.setLayout(monthViewLayout);
		monthViewPanel.setOpaque(false);


	
		// initLabels never gives the corner label any text, but it still takes the week-number
		// color, font and visibility.
		weekNumLabels[0] = new JLabel();
		weekNumLabels[0].setHorizontalAlignment(SwingConstants.CENTER);
		monthViewPanel.add( weekNumLabels[0]);
	
		for(int i = 0; i < weekDayLabels.length; i++)
		{
			weekDayLabels[i] = new JLabel();
			weekDayLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			monthViewPanel.add(weekDayLabels[i], null);
		}


		for(int i = 0; i < weekNumLabels.length - 1; i++)
		{
			weekNumLabels[i+1] = new JLabel();
			weekNumLabels[i+1].setHorizontalAlignment(SwingConstants.CENTER);
			monthViewPanel.add( weekNumLabels[i+1]);

			for(int j = 0; j < weekDayButtons[i].length; j++)
			{
				weekDayButtons[i][j] = new JLabel();
				weekDayButtons[i][j].setHorizontalTextPosition(SwingConstants.CENTER);
				weekDayButtons[i][j].setHorizontalAlignment(SwingConstants.CENTER);
				weekDayButtons[i][j].setVerticalTextPosition(SwingConstants.CENTER);
				weekDayButtons[i][j].setVerticalAlignment(SwingConstants.CENTER);
				monthViewPanel.add(weekDayButtons[i][j]);
			}
		}
	}


		/**
		 * Initialisation of {@link #weekDayLabels} and {@link #weekDayButtons},
		 * {@link #labelCurrentYear} and {@link #labelCurrentMnth}.
		 * <br>Data is taken from {@link #crntCalendar}.
		 */
	protected void initLabels()
	{
		// Rewrites every label from crntCalendar, dataCalendar and the selection model. The panel
		// is hidden during the updates and shown again only if it was visible, inside a finally
		// block, so an exception cannot leave it hidden.
		boolean visible = isVisible();
		try
		{
				setVisible(false);

				Locale locale = null;
				// If getLocale throws, default symbols are used.
				try{locale = getLocale(); } catch(Exception e){}

				DateFormatSymbols dateSymbols = locale == null ? (new DateFormatSymbols()) : (new DateFormatSymbols(locale));

				java.util.Calendar editCalendar = getEditCalendar();
				java.util.Calendar weekCalendar = (java.util.Calendar) editCalendar.clone();
	
				// The first row of the grid is the week that holds the 1st, or the week before it
				// when the 1st is itself the first weekday, so every month shows some days of the
				// month before.
				weekCalendar.set(Calendar.DAY_OF_MONTH, 1);

				if(weekCalendar.get(Calendar.DAY_OF_WEEK) == weekCalendar.getFirstDayOfWeek())
				{
					weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
				}
				else
				{
					weekCalendar.add(Calendar.DAY_OF_MONTH, 0);

				}


				// Every date in a week has that week's WEEK_OF_YEAR, so stepping one week at a
				// time from the reference date numbers the six rows; the calendar is then moved
				// back six weeks.
				for(int i = 0; i < 6; i++)
				{
					weekNumLabels[i+1].setText(String.valueOf( weekCalendar.get(Calendar.WEEK_OF_YEAR) ));
					weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
				}

				weekCalendar.add(Calendar.WEEK_OF_YEAR, -6);

				// The Calendar day constants run from SUNDAY = 1 to SATURDAY = 7 and index
				// getShortWeekdays directly. With MONDAY (2) as the first day, column 0 gets
				// (0+2-1)%7+1 = 2, Monday, and column 6 gets (6+1)%7+1 = 1, Sunday.
				for(int i = 0; i < 7; i++)
				{
					int day = (i + editCalendar.getFirstDayOfWeek() -1)%7 + 1;
					weekDayLabels[i].setText(dateSymbols.getShortWeekdays()[day]);
				}

				// Steps back one day at a time to the top-left date of the grid. For a month that
				// starts on Wednesday with Sunday first this takes three steps; when the 1st is a
				// Sunday, the earlier minus-seven already landed on a Sunday, so no step is taken.
				while(weekCalendar.get(Calendar.DAY_OF_WEEK) != weekCalendar.getFirstDayOfWeek())
				{
					weekCalendar.add(Calendar.DAY_OF_WEEK, -1);
				}

				for(int i = 0; i < 6; i++)
					for(int j = 0; j < 7; j++)
					{
						weekDayButtons[i][j].setText(String.valueOf( weekCalendar.get(Calendar.DAY_OF_MONTH) ));
						
						// Today is matched by year, month and day only, so the time of day plays
						// no part.
						boolean is_today = weekCalendar.get(Calendar.YEAR) == dataCalendar.get(Calendar.YEAR) &&  
										   weekCalendar.get(Calendar.MONTH) == dataCalendar.get(Calendar.MONTH) && 
										   weekCalendar.get(Calendar.DAY_OF_MONTH) == dataCalendar.get(Calendar.DAY_OF_MONTH);
						
						// The selection is looked up through the same index mapping the adapter
						// writes, so a date selected while another month was shown is still marked
						// when it appears again.
						boolean is_selected = selectionModel.isSelectedIndex(selectionIndexForDate(weekCalendar));

						if(is_today)
						{
							if(is_selected)
							{
								weekDayButtons[i][j].setIcon(iconTodaySelected);
							}
							else
							{
								weekDayButtons[i][j].setIcon(iconToday);
							}
						}
						else if(is_selected)
						{
								weekDayButtons[i][j].setIcon(iconSelected);
						}
						else
						{
								weekDayButtons[i][j].setIcon(iconNormal);
						}

						// Only the month is compared; that is enough because the grid spans at
						// most the previous, the shown and the next month.
						if(weekCalendar.get(Calendar.MONTH) != editCalendar.get(Calendar.MONTH) )
							weekDayButtons[i][j].setForeground(colorDayOtherMonth);
						else
							weekDayButtons[i][j].setForeground(colorDayThisMonth);

						weekCalendar.add(Calendar.DAY_OF_MONTH, 1);
					}


				labelCurrentYear.setText(String.valueOf( editCalendar.get(Calendar.YEAR) ));

				String[] monthsTxts = dateSymbols.getMonths();

				for(int i = 0; i < labelsMonth.length; i++)
				{
					labelsMonth[i].setText(monthsTxts[i]);
					// Calendar.MONTH is zero-based, matching the order of getMonths, so exactly
					// one month label stays visible.
					labelsMonth[i].setVisible(i == editCalendar.get(Calendar.MONTH));
				}
		}
		finally
		{
			if(visible) setVisible(true);
		}

	}

	/**
	 * @return {@link #iconNormal}
	 */
	public Icon getDayIcon()
	{ return iconNormal;}

	/**
	 * @param icon {@link #iconNormal} for set
	 */
	public void setDayIcon(Icon icon)
	{
		// initLabels puts the new icon on the cells at once.
		Icon oldValue = iconNormal;
		iconNormal = icon;
		initLabels();
		firePropertyChange("dayIcon",oldValue,iconNormal);
	}

	/**
	 * @return {@link #iconSelected}
	 */
	public Icon getDayIconSelected()
	{ return iconSelected;}

	/**
	 * @param icon {@link #iconSelected} for set
	 */
	public void setDayIconSelected(Icon icon)
	{
		Icon oldValue = iconSelected;
		iconSelected = icon;
		initLabels();
		firePropertyChange("dayIconSelected",oldValue,iconSelected);
	}

	/**
	 * @return {@link #iconToday}
	 */
	public Icon getTodayIcon()
	{ return iconToday;}

	/**
	 * @param icon {@link #iconToday} for set
	 */
	public void setTodayIcon(Icon icon)
	{
		Icon oldValue = iconToday;
		iconToday = icon;
		initLabels();
		firePropertyChange("todayIcon",oldValue,iconToday);
	}

	/**
	 * @return {@link #iconTodaySelected}
	 */
	public Icon getTodayIconSelected()
	{ return iconTodaySelected;}

	/**
	 * @param icon {@link #iconTodaySelected} for set
	 */
	public void setTodayIconSelected(Icon icon)
	{
		Icon oldValue = iconTodaySelected;
		iconTodaySelected = icon;
		initLabels();
		firePropertyChange("todayIconSelected",oldValue,iconTodaySelected);
	}
	
	/**
	 * <code>setShowWeekNumbers</code> - show week numbers left to the calendar?
	 * @param show if true then show
	 */
	public void setShowWeekNumbers(boolean show)
	{
		// Hides or shows all seven week-number labels, including the corner.
		for(int i = 0; i < weekNumLabels.length; i++)
		{
			weekNumLabels[i].setVisible(show);
		}
		boolean oldValue = showWeekNumbers;
		showWeekNumbers = show;
		firePropertyChange("showWeekNumbers",oldValue,showWeekNumbers);
	}
	public boolean getShowWeekNumbers()
	{		return showWeekNumbers; 	}


	/**
	 * @return {@link #selectionModel}
	 */
	public ListSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	/**
	 * Sets {@link #selectionModel}
	 * <br>Activates {@link #selectionAdapter} as a listener to {@link #selectionModel} and
	 * deactivates {@link #selectionAdapter} as a listener to old selection model.
	 * If <code>null</code> is given, a new single selection model is used.
	 * @param selectionModel selection model for set
	 */
	public void setSelectionModel(ListSelectionModel selectionModel)
	{
		// A null argument means a fresh single-selection model.
		if(selectionModel == null)
		{
			selectionModel = new DefaultListSelectionModel();
			selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		ListSelectionModel oldValue = this.selectionModel;
		this.selectionModel = selectionModel;

		// The listener leaves the old model before the redraw and joins the new one after it.
		// Passing the current model again removes the listener and adds it back, so the model
		// never holds it twice.
		oldValue.removeListSelectionListener(selectionAdapter);
		initLabels();
		this.selectionModel.addListSelectionListener(selectionAdapter);
		firePropertyChange("selectionModel",oldValue,this.selectionModel);
	}

		/**
		 * <p>Removes the specified action listener so that it no longer 
		 * receives action events from this <code>JCalendarPanel</code>.
		 * This method performs no function, nor does it throw an exception,
		 * if the listener specified by the argument was not previously added
		 * to this component.
		 */
	public synchronized void removeActionListener(ActionListener l)
	{
		// Copy-on-write: remove and add replace actionListeners with a changed clone, so a fire
		// loop already running keeps iterating its own unchanged vector.
		if(actionListeners != null && actionListeners.contains(l))
		{ 
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

		/**
		 * <p> Adds the specified action listener to receive an action event 
		 * from this <code>JCalendarPanel</code> when a date is selected by a double click.
		 */
	public synchronized void addActionListener(ActionListener l)
	{
		// Adding a listener that is already present changes nothing.
		Vector v = actionListeners == null ? new Vector<java.awt.event.ActionListener>(2) : (Vector<java.awt.event.ActionListener>) actionListeners.clone();
		if(!v.contains(l))
		{
			v.addElement(l);
			actionListeners = v;
		}
	}

		/**
		 * <p>Creates the <code>ActionEvent</code>, and passes it directly to listeners.
		 */
	protected synchronized void fireActionPerformed(int id, String command)
	{    if(actionListeners != null)
		{
			// The event is created only when at least one listener exists, and listeners run while
			// the lock of this panel is held.
			Vector listeners = this.actionListeners;
			int count = listeners.size();
			ActionEvent evt = null;
			if(count > 0)
			{
				evt = new ActionEvent(this, id, command);
			}
			for (int i = 0; i < count; i++)
			{
				((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
			}
		}
	}

		/**
		 * <p>Passes the given <code>ActionEvent</code> directly to listeners.
		 */
	protected synchronized void fireActionPerformed(ActionEvent event)
	{    if(actionListeners != null)
		{
			Vector listeners = this.actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((ActionListener) listeners.elementAt(i)).actionPerformed(event);
			}
		}
	}

  /**
   * Arrow button.
   */
  protected static class ArrowButton extends JButton
  {
		/**    Arrow direction.    */
    protected int direction = 0;

    public ArrowButton(int direction)
    {
      super();

      // Focus is not requested on a click, so pressing an arrow leaves the focus where it was.
      setRequestFocusEnabled(false);
      setDirection(direction);
      setBackground(UIManager.getColor("control"));
    }

    public int getDirection()
    {
      return direction;
    }

    public void setDirection(int newDirection)
    {
      direction = newDirection;
    }

    /**
     * Paints the whole button itself without calling super, so no look-and-feel border or text is
     * drawn: the background if opaque, then a centred triangle. At the preferred 16 by 16 size,
     * size = max(min(12/3, 12/3), 2) = 4, and the triangle starts at (6, 6).
     */
    public void paint(Graphics g)
    {
      Color		oldColor = g.getColor();
      int		size;
      int		width = getSize().width;
      int		height = getSize().height;

      boolean	isPressed = getModel().isPressed();
      boolean	isEnabled = isEnabled();

      g.setColor(getBackground());

			if(isOpaque())
      	g.fillRect(0, 0, width, height);

      // Below 5 pixels in either direction, only the background is painted.
      if(height < 5 || width < 5)
      {
	  			g.setColor(oldColor);
      		return;
      }

      // In the pressed state the triangle shifts one pixel right and down, and the shift is undone
      // before returning.
      if(isPressed) g.translate(1, 1);

      size = Math.max(Math.min( (height - 4)/3, (width - 4)/3 ), 2);

      paintTriangle(g, (width - size)/2, (height - size)/2, size, direction, isEnabled);
    
      if(isPressed) g.translate(-1, -1);

      g.setColor(oldColor);
    }

    public Dimension getMinimumSize()
    {
      return new Dimension(5, 5);
    }

    public Dimension getPreferredSize()
    {
      return new Dimension(16, 16);
    }

    /**
     * The fixed maximum keeps BoxLayout from stretching the arrows along the strip.
     */
    public Dimension getMaximumSize()
    {
      return new Dimension(32, 32);
    }

    public boolean isFocusTraversable()
    {
      return false;
    }

    /**
     * Draws a solid triangle of the given size with its top-left corner at (x, y), pointing in the
     * given direction; any other direction draws nothing. The translate at the start is undone at
     * the end, so the caller's origin is unchanged.
     */
    public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled)
    {
      Color oldColor = g.getColor();
      int mid, i, j;
    
      j = 0;
      size = Math.max(size, 2);
      mid = (size / 2);

      g.translate(x, y);
      if(isEnabled)
					g.setColor(UIManager.getColor("controlDkShadow"));
      else
					g.setColor(UIManager.getColor("controlShadow"));

      switch(direction)
      {
        case NORTH:
	  					for(i = 0; i < size; i++)
	  					{
	      				g.drawLine(mid - i, i, mid + i, i);
	  					}
	  					if (!isEnabled)
	  					{
	      				g.setColor(UIManager.getColor("controlLtHighlight"));
	      				g.drawLine(mid - i + 2, i, mid + i, i);
	  					}
        	break;
      
        case SOUTH:
	  					// When disabled, a highlight copy is drawn one pixel down and to the right
	  					// first, and the shadow-coloured triangle is then drawn over it.
	  					if (!isEnabled)
	  					{
	      				g.translate(1, 1);
		  					g.setColor(UIManager.getColor("controlLtHighlight"));
		  					for(i = size-1; i >= 0; i--)
		  					{
		      				g.drawLine(mid - i, j, mid + i, j);
		      				j++;
		  					}
	      				g.translate(-1, -1);
			  				g.setColor(UIManager.getColor("controlShadow"));
	  					}

	  					j = 0;
	  					for(i = size-1; i >= 0; i--)
	  					{
	      				g.drawLine(mid - i, j, mid + i, j);
	      				j++;
	  					}
	  				break;
      
        // EAST is widest at column 0 and narrows to its tip on the right.
        case EAST:
	  					if(!isEnabled)
	  					{
	      				g.translate(1, 1);
	      				g.setColor(UIManager.getColor("controlLtHighlight"));
	      				for (i = size-1; i >= 0; i--)
	      				{
				  					g.drawLine(j, mid - i, j, mid + i);
				  					j++;
	      				}
	      				g.translate(-1, -1);
	      				g.setColor(UIManager.getColor("controlShadow"));
	  					}

	  					j = 0;
	  					for(i = size-1; i >= 0; i--)
	  					{
	      				g.drawLine(j, mid - i, j, mid + i);
	      				j++;
	  					}
	  				break;
      
				case WEST:
	  					// WEST grows one column at a time: with size 4 and mid 2, column 0 is the
	  					// single pixel of the tip and column 3 spans rows -1 to 5, forming the
	  					// wide base on the right.
	  					for(i = 0; i < size; i++)
	  					{
	      				g.drawLine(i, mid - i, i, mid + i);
	  					}
	  					if (!isEnabled)
	  					{
			  					g.setColor(UIManager.getColor("controlLtHighlight"));
			  					g.drawLine(i, mid - i + 2, i, mid + i);
	  					}
	  				break;
        default :
	  				break;
      }
      g.translate(-x, -y);
      g.setColor(oldColor);

      return;
    }

	}
}
