/*
 * Names int constants for themes, widget looks and text appearances, so callers never write the
 * raw numbers. The class has no methods and keeps no changing state. Nearly all fields take their
 * value where declared and are therefore compile-time constants that Java copies into each class
 * that reads them. Three are blank finals filled in by the static initializer at the end. Reading
 * one of those three forces this class to initialize first and yields the value assigned there,
 * whereas an edited inline value reaches other classes only once they are rebuilt.
 */
package com.jalnoza.android;

/**
 * Final with no declared constructor, so it cannot be extended, but Java still gives it a public
 * no-argument constructor. No instance state exists, so the fields are meant to be read
 * statically.
 */
public final class StyleIds {
    // Jalnoza styles
    public static final int jr_dialog_dark = 2131558508;
    public static final int jr_dialog = 2131558507;
    public static final int jr_fullscreen_dark = 2131558510;
    public static final int jr_fullscreen = 2131558509;
    public static final int jr_fullscreen_no_title = 2131558511;
    public static final int jr_fullscreen_no_title_dark = 2131558512;
    /**
     * Without an initializer these two are not constant variables; their values come from the
     * static block. Code that reads them does so at run time, after this class has been
     * initialized.
     */
    public static final int jr_dialog_phone_sized;
    public static final int jr_dialog_71_percent;
    public static final int jr_about_dialog_text = 2131558506;
    public static final int jr_disable_title_and_action_bar_style;

    // Jalnoza themes and ActionBarSherlock styles
    public static final int Theme_Jalnoza = 2131558442;
    /**
     * Declaration order does not follow numeric order. The Light theme (2131558445) is declared
     * after Dialog_Light's neighbour but holds a higher value than Dialog_Light (2131558444), so a
     * value cannot be worked out from its place in the list.
     */
    public static final int Theme_Jalnoza_Dialog = 2131558443;
    public static final int Theme_Jalnoza_Light = 2131558445;
    public static final int Theme_Jalnoza_Dialog_Light = 2131558444;

    public static final int Theme_Sherlock = 2131558447;
    public static final int Theme_Sherlock_Light = 2131558448;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131558449;
    public static final int Theme_Sherlock_NoActionBar = 2131558451;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131558450;
    /**
     * Each identifier maps to a single int. Nothing in the class links a widget constant to its
     * Light or Inverse variant; the pairing of Widget_Sherlock_ActionButton with
     * Widget_Sherlock_Light_ActionButton exists only in the names.
     */
    public static final int Widget = 2131558456;
    public static final int Widget_Sherlock_ActionBar = 2131558458;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131558460;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131558461;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131558462;
    public static final int Widget_Sherlock_ActionButton = 2131558463;
    public static final int Widget_Sherlock_ActionMode = 2131558466;
    public static final int Widget_Sherlock_ActivityChooserView = 2131558467;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131558502;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131558494;
    /**
     * Declared well after its siblings, yet its value 2131558459 sits between
     * Widget_Sherlock_ActionBar (2131558458) and the TabBar entry (2131558460) above.
     */
    public static final int Widget_Sherlock_ActionBar_Solid = 2131558459;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131558471;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131558472;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131558473;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131558474;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131558475;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131558476;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131558469;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131558486;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131558503;
    /**
     * Names with three underscores are used as written. Renaming a field here breaks each class
     * that refers to it by name, even though the number stays the same.
     */
    public static final int Sherlock___Widget_Holo_Spinner = 2131558412;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131558410;
    public static final int Sherlock___Widget_Holo_ListView = 2131558411;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131558477;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131558478;
    public static final int Widget_Sherlock_Light_ActionBar = 2131558470;
    public static final int Widget_Sherlock_Light_ActionButton = 2131558479;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131558464;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131558480;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131558465;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131558481;
    public static final int Widget_Sherlock_Light_ActionMode = 2131558482;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131558483;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131558484;

    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131558439;

    public static final int Sherlock___Theme = 2131558404;
    public static final int Sherlock___Theme_DarkActionBar = 2131558405;
    public static final int Sherlock___Theme_Light = 2131558406;
    public static final int Sherlock___Widget_ActionBar = 2131558407;
    public static final int Sherlock___Widget_ActionMode = 2131558408;
    public static final int Sherlock___Widget_ActivityChooserView = 2131558409;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131558413;
    public static final int Sherlock___TextAppearance_Small = 2131558403;


    /**
     * Editing only one number in this group leaves previously compiled callers holding the old
     * inlined value. Everything that uses the field has to be rebuilt for the change to take
     * effect.
     */
    public static final int Widget_Sherlock_Button_Small = 2131558468;
    public static final int Widget_Sherlock_Light_Button_Small = 2131558485;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131558500;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131558492;
    public static final int Widget_Sherlock_ProgressBar = 2131558499;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131558491;
    public static final int Widget_Sherlock_ListView_DropDown = 2131558496;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131558488;

    /**
     * In this group each Light variant holds a lower value than its plain counterpart. For
     * example, Widget_Sherlock_PopupMenu is 2131558497 against 2131558489 for the Light one, and
     * the ListPopupWindow pair is 2131558495 against 2131558487.
     */
    public static final int Widget_Sherlock_PopupMenu = 2131558497;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131558489;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131558498;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131558490;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131558501;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131558493;
    public static final int Widget_Sherlock_ListPopupWindow = 2131558495;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131558487;


    /**
     * Together with the SpinnerItem text appearance declared above, these fields take every value
     * from 2131558414 to 2131558439 exactly once, 26 numbers in all, though they are declared out
     * of numeric order.
     */
    public static final int TextAppearance_Sherlock = 2131558414;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131558434;

    public static final int TextAppearance_Sherlock_SearchResult_Title = 2131558423;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 2131558422;
    public static final int TextAppearance_Sherlock_SearchResult = 2131558421;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131558419;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131558420;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 2131558415;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131558416;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 2131558417;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131558428;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131558426;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131558425;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131558437;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131558438;
    public static final int TextAppearance_Sherlock_Small = 2131558424;
    public static final int TextAppearance_Sherlock_Light_Small = 2131558418;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131558427;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131558429;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131558430;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131558431;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131558432;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131558433;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131558436;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131558435;

    static {
        // Runs once, on first initialization of the class. It assigns the three blank finals,
        // which hold the three largest values in the class, 2131558513 to 2131558515. Each must be
        // assigned exactly once here, or compilation fails.
        jr_dialog_71_percent = 2131558513;
        jr_dialog_phone_sized = 2131558514;
        jr_disable_title_and_action_bar_style = 2131558515;
    }
}
