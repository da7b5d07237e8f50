/*
 * The job report screen, a BaseFragment built with "job_report".
 */
package jobreport

import common.BaseFragment

class JobReportFragment : BaseFragment("job_report")
