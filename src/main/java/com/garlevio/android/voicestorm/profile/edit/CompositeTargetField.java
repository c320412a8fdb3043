/*
 * Mutable generic holder pairing a value with an integer view type; both start unset (null and 0)
 * until their setters run, and the static block builds a Companion instance that nothing keeps.
 */
package com.garlevio.android.voicestorm.profile.edit;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds a value together with the view type used to display it.
 */
public final class CompositeTargetField<T> {
  private T value;

  private int viewType;

  static {
    new Companion(null);
  }

  public final void setViewType(int i) {
    this.viewType = i;
  }

  public final int getViewType() {
    return this.viewType;
  }

  public final void setValue(T t) {
    this.value = t;
  }

  public final T getValue() {
    return this.value;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
