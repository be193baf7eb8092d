/*
 * Chooses how each ViewModel is built. Class names in the allowed set go through a saved-state
 * factory whose models come from per-model dependency components, and any other class goes to the
 * fallback factory. The saved-state factory is built once in the constructor around the owner and
 * default arguments. For each request it creates a SavedStateHandle and calls the inner create
 * with it.
 */
package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class MultiViewModelFactory implements ViewModelProvider.Factory {

  public final Set<String> allowedClasses;
  public final ViewModelProvider.Factory fallbackFactory;
  public final AbstractSavedStateViewModelFactory savedStateFactory;

  public MultiViewModelFactory(
      SavedStateRegistryOwner owner,
      Bundle defaultArgs,
      Set<String> allowedClasses,
      ViewModelProvider.Factory fallbackFactory,
      ViewModelComponentBuilder viewModelComponentBuilder) {
    this.allowedClasses = allowedClasses;
    this.fallbackFactory = fallbackFactory;
    this.savedStateFactory = new AbstractSavedStateViewModelFactory(owner,
        defaultArgs) {
      // Each model gets a component of its own, built with its saved state; the component's
      // providers, keyed by class name, make the model.
      @Override
      protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        // The shared builder receives the handle before build, so each component carries the
        // handle for the model it is about to provide.
        Object component = viewModelComponentBuilder.savedStateHandle(handle).build();
        Provider<ViewModel> provider =
            EntryPoints.get(component, ProviderEntryPoint.class).getProviders().get(modelClass.getName());
        if (provider == null) {
          throw new IllegalStateException("No provider for the model class " + modelClass.getName());
        }
        return (T) provider.get();
      }
    };
  }

  // Listed classes are built by the saved-state factory, all others by the fallback.
  @Override
  public <T extends ViewModel>
  T create(Class<T> modelClass) {
    if (allowedClasses.contains(modelClass.getName())) {
      return savedStateFactory.create(modelClass);
    }
    return fallbackFactory.create(modelClass);
  }


  public interface ProviderEntryPoint {
    Map<String, Provider<ViewModel>> getProviders();
  }
}
