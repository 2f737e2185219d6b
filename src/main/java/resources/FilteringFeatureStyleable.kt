package resources

import com.mitavik.android.client.R

/** The styleable attributes of the message view (res/values/attrs_start.xml). */
object FilteringFeatureStyleable {
    val MessageCompoundView: IntArray = R.styleable.MessageCompoundView
    val MessageCompoundView_title = R.styleable.MessageCompoundView_title
    val MessageCompoundView_subTitle = R.styleable.MessageCompoundView_subTitle
    val MessageCompoundView_ctaText = R.styleable.MessageCompoundView_ctaText
    val MessageCompoundView_style = R.styleable.MessageCompoundView_messageStyle
    val MessageCompoundView_format = R.styleable.MessageCompoundView_messageFormat
}
