/*
 * Singleton-component entry point through which the application receives member injection.
 * BaseApplication.injectIfNeeded casts the generated component to this type.
 */
package app.di;

import com.mibelio.litchipilot.LitchiApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = LitchiApplication.class)
@GeneratedEntryPoint
public interface AppComponent2 {
  void inject(LitchiApplication litchiApplication);
}
