package app.di;

import com.mibelio.litchipilot.LitchiApplication;

import codegen.ElementContext;
import generated.GeneratedEntryPoint;
import hiltcore.ComponentRoot;
import singleton.SingletonComponentModule;

@ComponentRoot(SingletonComponentModule.class)
@ElementContext(topLevelClass = LitchiApplication.class)
@GeneratedEntryPoint
public interface AppComponent2 {
  /**
   * Fills the application's injected fields. BaseApplication calls this at most once, guarded by
   * its injected flag.
   */
  void inject(LitchiApplication litchiApplication);
}
