/*
 * Holds the three text views of a channel row as final fields, each set once by a subclass
 * constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one connected channel row: provider, user and authentication state. It has no
 * variables.
 */
public abstract class AbstractChannelInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelAuthenticated;

  @NonNull
  public final TextView channelProvider;

  @NonNull
  public final TextView channelUser;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields by it.
   */
  protected AbstractChannelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelAuthenticated,
      TextView channelProvider,
      TextView channelUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelAuthenticated = channelAuthenticated;
    this.channelProvider = channelProvider;
    this.channelUser = channelUser;
  }
}
