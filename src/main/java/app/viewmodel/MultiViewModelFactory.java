package app.viewmodel;

import android.os.Bundle;

import component.ComponentBuilder;

import java.util.Map;
import java.util.Set;

import lifecycle.AbstractStateModelFactory;
import lifecycle.Model;
import lifecycle.ModelProvider;

import provider.InstanceProvider;

import state.StateRegistryOwner;

public final class MultiViewModelFactory implements ModelProvider.Factory {

  public final Set<String> allowedClasses;
  public final ModelProvider.Factory fallbackFactory;
  public final AbstractStateModelFactory savedStateFactory;

  public MultiViewModelFactory(
      StateRegistryOwner owner,
      Bundle defaultArgs,
      Set<String> allowedClasses,
      ModelProvider.Factory fallbackFactory,
      ComponentBuilder entryPoint) {
    // Holds fully qualified class names; create() compares them against Class.getName().
    this.allowedClasses = allowedClasses;
    this.fallbackFactory = fallbackFactory;
    // The anonymous subclass is needed to get a concrete instance bound to this owner and its
    // default arguments.
    this.savedStateFactory = new AbstractStateModelFactory(owner,
        defaultArgs) {};
  }

  // Listed classes are built by the saved-state factory, all others by the fallback.
  @Override
  public <T extends Model>
  T create(Class<T> modelClass) {
    if (allowedClasses.contains(modelClass.getName())) {
      return savedStateFactory.create(modelClass);
    }
    return fallbackFactory.create(modelClass);
  }


  public interface ProviderEntryPoint {
    Map<String, InstanceProvider<Model>> getProviders();
  }
}
