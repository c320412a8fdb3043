package androidx.databinding;

/**
 * Normally generated with getters for the instance binding adapters. Every adapter the bindings
 * call is static, so there is nothing to get.
 */
public interface DataBindingComponent {}
