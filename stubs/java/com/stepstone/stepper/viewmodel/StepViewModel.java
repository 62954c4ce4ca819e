package com.stepstone.stepper.viewmodel;

/**
 * Stand-in for stepstone's StepViewModel (no registry here serves it): a step's title, subtitle,
 * next and back labels, back icon and whether the step takes focus.
 */
public class StepViewModel {

    public final CharSequence title, subtitle, nextLabel, backLabel;
    public final int backIcon;
    public final boolean focusable;

    public StepViewModel(CharSequence title, CharSequence subtitle, CharSequence nextLabel, CharSequence backLabel, int backIcon, boolean focusable) {
        this.title = title;
        this.subtitle = subtitle;
        this.nextLabel = nextLabel;
        this.backLabel = backLabel;
        this.backIcon = backIcon;
        this.focusable = focusable;
    }
}
