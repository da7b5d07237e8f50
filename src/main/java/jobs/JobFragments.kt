package jobs

import common.BaseFragment
import models.JobItem

class CustomerJobFragment : BaseFragment("item")

class CustomerJobRatingFragment : BaseFragment("job")

class EditAdditionalJobFieldsFragment : BaseFragment("job")

class JobNotesFragment : BaseFragment("item")

class WorkerJobFragment : BaseFragment("item")

/** Holds the jobs of the job feature for the screen that shows one of them. */
class JobPresenter(jobs: List<JobItem>)
