package hiltmodules;

/**
 * Installed app-wide in SingletonComponent, not once per fragment.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule")
public class FragmentGetContextFixModule {}
