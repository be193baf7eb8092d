package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import component.ComponentBuilder;

import entrypoints.EntryPointLookup;

import java.util.Set;

import lifecycle.ModelProvider;
import lifecycle.StateModelFactory;

import state.StateRegistryOwner;

public final class ViewModelFactories {

  /**
   * Builds the activity's model factory from the factory supplied by the entry point.
   */
  public static ModelProvider.Factory createFactory(
      ComponentActivity activity, ModelProvider.Factory defaultFactory) {
    SavedStateFactory savedStateFactory =
        EntryPointLookup.get(activity, FactoryEntryPoint.class)
            .getFactory();
    return savedStateFactory.create(
        activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null,
        defaultFactory);
  }

  public static final class SavedStateFactory {

    public final Application application;
    public final Set<String> classNames;
    public final ComponentBuilder entryPoint;

    public SavedStateFactory(Application application, Set<String> classNames, ComponentBuilder entryPoint) {
      this.application = application;
      this.classNames = classNames;
      this.entryPoint = entryPoint;
    }


    /**
     * A null delegate is replaced by a state factory bound to this owner and its arguments.
     */
    public final ModelProvider.Factory create(
        StateRegistryOwner owner,
        Bundle defaultArgs,
        ModelProvider.Factory delegateFactory) {
      if (delegateFactory == null) {
        delegateFactory = new StateModelFactory(application, owner, defaultArgs);
      }
      ModelProvider.Factory factory = delegateFactory;
      return new MultiViewModelFactory(
          owner, defaultArgs, classNames, factory,
          entryPoint);
    }

  }

  /**
   * Entry point that supplies the shared SavedStateFactory.
   */
  public interface FactoryEntryPoint {
    ViewModelFactories.SavedStateFactory getFactory();
  }
}
