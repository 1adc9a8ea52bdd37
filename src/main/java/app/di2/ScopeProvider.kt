package app.di2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.O_2
import kotlinx.coroutines.P_2
import kotlinx.coroutines.c1

@B.h_2
@D.e(S.a_2::class)
object ScopeProvider {

    @B.i
    @ApplicationScope
    @o0.f
    fun provideScope(@DefaultDispatcher defaultDispatcher: CoroutineDispatcher): O_2 =
        P_2.a(c1.c(null, 1, null) + defaultDispatcher)
}
