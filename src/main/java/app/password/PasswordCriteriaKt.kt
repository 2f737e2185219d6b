/*
 * Defines four password rules and a composable checklist that shows which rules a given password
 * passes. getCriteria exposes the rule list. PasswordCriteria runs each rule's predicate against
 * the password on every composition and draws a tinted check or error icon beside the rule's text.
 */
package app.password

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTheme
import io.mitavik.updatepassword.utils.PasswordRules

/**
 * Each rule is checked on its own. The length bounds include both 8 and 25. matches() must cover
 * the whole string and the dot does not cross line breaks, so a password containing a newline
 * fails the three regex rules. The ${'$'} template puts a literal dollar sign into the
 * special-character class. For example, "Abcdef1!" passes all four rules, and an empty string
 * fails every one.
 */
private val criteria = listOf(
    PasswordCriteria(
        description = PasswordRules.LENGTH_RULE.ruleDescription,
        validation = { password ->
            password.length in 8..25
        },
    ),
    PasswordCriteria(
        description = PasswordRules.CASE_RULE.ruleDescription,
        validation = { password ->
            """(?=.*[A-Z])(?=.*[a-z]).*""".toRegex().matches(password)
        },
    ),
    PasswordCriteria(
        description = PasswordRules.NUMBER_RULE.ruleDescription,
        validation = { password ->
            """.*(\d).*""".toRegex().matches(password)
        },
    ),
    PasswordCriteria(
        description = PasswordRules.SPECIAL_CHAR_RULE.ruleDescription,
        validation = { password ->
            """.*([!@#${'$'}%^&]).*+""".toRegex().matches(password)
        },
    ),
)

/**
 * The criteria parameter shadows the private list of the same name, so the caller chooses which
 * rules to show. Met rules get the check icon in the primary color with default-colored text;
 * unmet rules get the error icon with error-colored text.
 */
@Composable
fun PasswordCriteria(
    criteria: List<PasswordCriteria>,
    password: String,
) {
    Column {
        Text(
            text = stringResource(id = R.string.password_criteria_header),
            fontWeight = FontWeight.Bold,
        )
        criteria.forEach { criteria ->
            Row(modifier = Modifier.padding(vertical = AppTheme.dims.spacing8)) {
                if (criteria.validation.invoke(password)) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check_icon),
                        contentDescription = stringResource(id = R.string.criteria_met),
                        tint = AppTheme.colors.material.primary,
                    )
                    Text(
                        text = stringResource(id = criteria.description),
                    )
                } else {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_ph_icon_error),
                        contentDescription = stringResource(id = R.string.criteria_not_met),
                        tint = AppTheme.colors.material.error,
                    )
                    Text(
                        text = stringResource(id = criteria.description),
                        color = AppTheme.colors.material.error,
                    )
                }
            }
        }
    }
}

/**
 * Returns the same shared read-only list on every call.
 */
fun getCriteria(): List<PasswordCriteria> {
    return criteria
}
