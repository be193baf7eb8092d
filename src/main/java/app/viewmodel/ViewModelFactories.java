/*
 * Builds the ViewModel factory for an activity from dependency-injected parts. createFactory takes
 * a SavedStateFactory from the activity's entry point and asks it for a MultiViewModelFactory,
 * passing the intent's extras as default arguments. The SavedStateFactory supplies the class names
 * and component builder, and substitutes a SavedStateViewModelFactory when no fallback factory is
 * given.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Set;

public final class ViewModelFactories {

  public static ViewModelProvider.Factory createFactory(
      ComponentActivity activity, ViewModelProvider.Factory defaultFactory) {
    SavedStateFactory savedStateFactory =
        EntryPoints.get(activity, FactoryEntryPoint.class)
            .getFactory();
    return savedStateFactory.create(
        activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null,
        defaultFactory);
  }

  public static final class SavedStateFactory {

    public final Application application;
    public final Set<String> classNames;
    public final ViewModelComponentBuilder viewModelComponentBuilder;

    public SavedStateFactory(Application application, Set<String> classNames, ViewModelComponentBuilder viewModelComponentBuilder) {
      this.application = application;
      this.classNames = classNames;
      this.viewModelComponentBuilder = viewModelComponentBuilder;
    }


    public final ViewModelProvider.Factory create(
        SavedStateRegistryOwner owner,
        Bundle defaultArgs,
        ViewModelProvider.Factory delegateFactory) {
      // A null delegate is replaced by a SavedStateViewModelFactory over the same application,
      // owner and arguments, so classes outside classNames still get a factory.
      if (delegateFactory == null) {
        delegateFactory = new SavedStateViewModelFactory(application, owner, defaultArgs);
      }
      ViewModelProvider.Factory factory = delegateFactory;
      return new MultiViewModelFactory(
          owner, defaultArgs, classNames, factory,
          viewModelComponentBuilder);
    }

  }

  public interface FactoryEntryPoint {
    ViewModelFactories.SavedStateFactory getFactory();
  }
}
