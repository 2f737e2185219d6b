package emailgraph

import com.mitavik.android.client.R

/** Ids of the email verification graph (res/navigation/app_nav_graph.xml). */
object NavIds {
    val emailVerificationGraph: Int = R.id.emailVerificationGraph
}
