package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Names a method that is looked up reflectively on a target. methodName and args are written to a
 * Parcel, in that order, so the callback can go wherever a Parcelable is accepted.
 */
public abstract class Callback implements Parcelable {
  private String
      methodName;
  private Object[]
      args;

  /**
   * Abstract class method for implementing on the target side of a callback.
   *
   * @param target the activity receiving the callback.
   * @param extras arguments passed to the receiver.
   * @return true on success, false on failure.
   */
  public abstract boolean perform(@NonNull Activity target, Object... extras);

  /**
   * Create a callback identifier. You then set any defaults to be passed along to the callback
   * receiver.
   *
   * @param methodName the name of the callback method.
   */
  public Callback(@Size(min = 1L) String methodName) {
    this.methodName = methodName;
  }

  public Callback setArgs(Object... args) {
    this.args = args;
    return this;
  }

  public String getMethodName() {
    return methodName;
  }

  /**
   * Invokes the callback (method) designated in the forwarding constructor by calling the method in
   * the target object. Throws if the target is null or no such method is found.
   *
   * @param target the object whose method is invoked.
   * @param forwardArgs arguments appended after the stored arguments.
   *
   * @return true if the method was invoked, false if the invocation failed.
   */
  public boolean invokeMethod(@NonNull Object target, Object... forwardArgs) {
    boolean
        success =
        false;
    // A null target throws instead of returning false.
    if (target == null) {
      throw new RuntimeException(new NullPointerException(
          "Null target: Callback.invokeMethod(\"" + getMethodName() + "\")"));
    }
    Method
        method =
        null;
    // The method may be declared on a superclass of the target, so we
    // try the target's class and then any parents.
    Class
        curClass =
        target.getClass();
    // This traverses the target's class hierarchy until we find a class which has an invocable method
    // or we come to the end of the hierarchy.
    do {
      // findMethod sees only methods declared on one class, so walking up the superclasses is what
      // finds inherited and private ones. The walk stops at the first class with a match.
      method = findMethod(curClass);
      if (method == null) {
        curClass = curClass.getSuperclass();
      }
    } while (curClass != null && method == null);
    if (method == null) {
      final String
          message =
          "invoke: didn't find method: " + methodName + " on class: " + target.getClass().getSimpleName()
              + ", " + this
              .toString();
      Log.w("Callback", message);
      throw new RuntimeException(new NoSuchMethodException(message));
    }
    // This ensures that any of the method may be called, regardless of visibility.
    method.setAccessible(true);
    // Align the creation parameters ("args") with the forwarding params ("forwardArgs").
    // The calling method may pass any amount of arguments.
    Object[]
        params =
        concatArgs(args, forwardArgs);
    // The receiving method may request an arbitrary number of arguments.
    // If the caller's args count !equal the receiver's args count, we adjust the caller's args
    // count to match with Arrays.copyOf(), which truncates or pads with nulls.
    final int
        paramCount =
        method.getParameterTypes().length;
    // Example: two stored args plus one forwarded arg make three. A two-parameter method gets the
    // first two, and a four-parameter method gets a trailing null. A null for a primitive
    // parameter makes invoke fail, which returns false.
    if (params.length != paramCount) {
      params = Arrays.copyOf(params, paramCount);
    }
    try {
      // The reflection exceptions caught below are logged and yield false
      method.invoke(target, params);
      success = true;
    } catch (IllegalArgumentException e) {
      // method argument count or method signature not matching the receiver can cause this exception.
      // In other words, when you set up the callback to get notified with arguments and then the
      // receiver doesn't list those same types in the method signature.
      Log.e("Callback", "java.lang.IllegalArgumentException: " + this.toString(), e);
    } catch (IllegalAccessException e) {
      // method.setAccessible(true) above should cover this case.
      Log.e("Callback", "java.lang.IllegalAccessException: " + this.toString(), e);
    } catch (InvocationTargetException e) {
      // Wraps an exception thrown by the invoked method itself.
      Log.e("Callback", "java.lang.reflect.InvocationTargetException: " + this.toString(), e);
    }
    return success;
  }

  protected Callback(Parcel in) {
    methodName = in.readString();
    args = in.readArray(getClass().getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Splice an object array (guaranteed single dimension) onto the end of another.
   *
   * @param argsA the leading arguments, may be null.
   * @param argsB the trailing arguments, may be null.
   *
   * @return the concatenation of argsA and argsB
   */
  private static Object[] concatArgs(Object[] argsA, Object[] argsB) {
    int
        lenA =
        argsA != null ? argsA.length : 0;
    int
        lenB =
        argsB != null ? argsB.length : 0;
    Object[]
        joined =
        new Object[lenA + lenB];
    // A null or empty array adds nothing, so either argument may be null and both null give an
    // empty result.
    if (lenA > 0) {
      System.arraycopy(argsA, 0, joined, 0, lenA);
    }
    if (lenB > 0) {
      System.arraycopy(argsB, 0, joined, lenA, lenB);
    }
    return joined;
  }

  // Looks up a method named methodName declared directly on the given class.
  @Nullable
  public Method findMethod(Class<?> cls) {
    return findDeclaredMethod(cls, methodName);
  }

  @Nullable
  public static Method findDeclaredMethod(Class<?> cls, @NonNull String methodName) {
    // Matches by name only. With overloads, whichever comes first from getDeclaredMethods wins,
    // and that order is not specified.
    for (Method method : cls.getDeclaredMethods()) {
      if (methodName.equals(method.getName())) {
        return method;
      }
    }
    return null;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in Callback(Parcel).
    dest.writeString(methodName);
    dest.writeArray(args);
  }
}
