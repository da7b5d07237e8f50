/*
 * Holds one screen, a BaseFragment constructed with "job_report".
 */
package excelreport

import common.BaseFragment

class JobReportExcelFragment : BaseFragment("job_report")
